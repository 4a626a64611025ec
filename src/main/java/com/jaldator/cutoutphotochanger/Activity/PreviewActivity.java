/*
 * Builds an editing screen that stacks a background image, a border image and the cut-out bitmap
 * from BitmapStore, lets the user add image and text stickers on top, and saves the composed layer
 * as a PNG. Four horizontal panels (borders under the dresses button, backgrounds, stickers and
 * history) share static recycler references and open flags, and resetPanels hides every panel and
 * deselects every StickerView. onCreate must run before anything else, because it assigns the
 * static views and screen sizes that the other code reads. Text stickers come back from
 * TextActivity through onActivityResult, and saving hands the new file's path to ShareActivity
 * through BitmapStore.imagePath.
 */
package com.jaldator.cutoutphotochanger.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cutout.app.listener.HistoryItemClickListener;
import com.cutout.app.utils.BitmapStore;
import com.cutout.app.utils.ImageTouchListener;
import com.cutout.app.utils.StickerView;
import com.jaldator.cutoutphotochanger.Main_Application;
import com.jaldator.cutoutphotochanger.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreviewActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Pixel size of the default display, read in onCreate. The static nested view holders also
     * read it to size panels, items and new stickers.
     */
    public static int screenWidth, screenHeight;

    /**
     * Static so that the static resetPanels and the nested holders can hide the panels. They are
     * assigned in onCreate, so calling resetPanels before then throws a NullPointerException.
     */
    public static RecyclerView dressesRecycler, stickersRecycler, bgsRecycler, historyRecycler;

    /**
     * One flag for each panel, which onClick toggles. After any button click, at most one of them
     * is true, and it matches the one visible recycler.
     */
    public static boolean dressesOpen = false, bgsOpen = false, stickersOpen = false, historyOpen = false;


    /**
     * historyAdapter is only created when the Crop History folder already holds entries; otherwise
     * it stays null.
     */
    public HistoryAdapter historyAdapter;
    public StickerAdapter stickersAdapter;
    public DressAdapter dressesAdapter;
    public BackgroundAdapter bgsAdapter;

    /**
     * cropImage shows BitmapStore.cropBitmap, dressImage shows the chosen border drawable, and
     * bgImage shows the chosen background.
     */
    public ImageView cropImage, dressImage, bgImage;

    public RelativeLayout dressesButton, bgsButton, stickersButton, textButton, historyButton;

    /**
     * Container whose rendered pixels become the saved picture. Stickers are added to it as
     * StickerView children, which is why resetPanels scans its children.
     */
    public static RelativeLayout saveBlockLayout;

    public Toolbar toolbar;
    public TextView toolbarTitle;
    public RelativeLayout bottomLayout, recyclerLayout;

    /**
     * Set to the library's singleton in onCreate and configured there with displayOptions. The
     * adapters use it to load their thumbnails.
     */
    public ImageLoader imageLoader;
    public DisplayImageOptions displayOptions;

    /**
     * Called before every sticker add, every panel item pick, every save and every touch on the
     * canvas. It clears all four flags, hides all four recyclers and calls deselect on each direct
     * StickerView child, so no sticker is left selected.
     */
    public static void resetPanels() {
        stickersOpen = false;
        dressesOpen = false;
        bgsOpen = false;
        historyOpen = false;
        bgsRecycler.setVisibility(View.GONE);
        dressesRecycler.setVisibility(View.GONE);
        stickersRecycler.setVisibility(View.GONE);
        historyRecycler.setVisibility(View.GONE);
        for (int i = 0; i < saveBlockLayout.getChildCount(); i++) {
            if ((saveBlockLayout.getChildAt(i) instanceof StickerView)) {
                ((StickerView) saveBlockLayout.getChildAt(i)).deselect();
            }
        }
    }

    /**
     * Renders a single line of text into a new bitmap sized to fit it. baseline is the negated
     * ascent, so the tops of the glyphs sit at y = 0. The width is the measured text plus 50, and
     * the height is ascent plus descent plus 30. For example, a measured width of 300 gives a
     * 350-pixel-wide bitmap. The shadow colour, MEASURED_STATE_MASK, has the value of opaque
     * black.
     */
    public Bitmap createTextBitmap(String s1, int i, Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(80.0f);
        paint.setColor(i);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setShadowLayer(0.0f, 1.0f, 1.0f, ViewCompat.MEASURED_STATE_MASK);
        paint.setAntiAlias(true);
        float baseline = -paint.ascent();
        float textWidth = paint.measureText(s1);
        Bitmap image = Bitmap.createBitmap((int) (textWidth + 50.0f), (int) (paint.descent() + baseline + 30.0f), Bitmap.Config.ARGB_8888);
        new Canvas(image).drawText(s1, 0.0f, baseline, paint);
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the launch from the text button. An
        // empty string adds no sticker.
        if (requestCode == 1 && resultCode == RESULT_OK && !data.getExtras().getString("TADA").equalsIgnoreCase("")) {
            // The text colour and typeface come from BitmapStore's shared state, not from the
            // result Intent.
            Bitmap textBitmap = createTextBitmap(data.getExtras().getString("TADA"), BitmapStore.textColor, BitmapStore.textTypeface);
            // Closes every panel and deselects existing stickers before the new sticker joins the
            // canvas.
            resetPanels();
            // Both int arguments get half the screen width, the same values the image stickers
            // use.
            RelativeLayout iv_sticker = new StickerView(getApplicationContext(), textBitmap, screenWidth / 2, screenWidth / 2);
            saveBlockLayout.addView(iv_sticker);
            // Each sticker takes the current counter value and then advances it, so the first one
            // gets id 0. Image stickers share this counter, which keeps ids distinct across both
            // kinds.
            iv_sticker.setId(nextLayoutId++);
            // Tapping the sticker only closes the panels and deselects all stickers.
            iv_sticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreviewActivity.resetPanels();
                }
            });
        }
    }

    /**
     * Back press goes through the same Yes/No dialog as the toolbar's up arrow, instead of closing
     * at once.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Each of the four panel buttons first closes the other three and then toggles its own panel.
     * For example, with dresses open, tapping bgs hides dresses and shows bgs; tapping bgs again
     * hides it and leaves nothing open. These checks are independent ifs, but only one of them can
     * match a given view.
     */
    @Override
    public void onClick(View v) {
        if (v == dressesButton) {
            bgsOpen = false;
            stickersOpen = false;
            historyOpen = false;
            bgsRecycler.setVisibility(View.GONE);
            stickersRecycler.setVisibility(View.GONE);
            historyRecycler.setVisibility(View.GONE);
            if (dressesOpen) {
                dressesOpen = false;
                dressesRecycler.setVisibility(View.GONE);
            } else {
                dressesOpen = true;
                dressesRecycler.setVisibility(View.VISIBLE);
            }
        }
        if (v == bgsButton) {
            dressesOpen = false;
            stickersOpen = false;
            historyOpen = false;
            dressesRecycler.setVisibility(View.GONE);
            stickersRecycler.setVisibility(View.GONE);
            historyRecycler.setVisibility(View.GONE);
            if (bgsOpen) {
                bgsOpen = false;
                bgsRecycler.setVisibility(View.GONE);
            } else {
                bgsOpen = true;
                bgsRecycler.setVisibility(View.VISIBLE);
            }
        }
        if (v == stickersButton) {
            bgsOpen = false;
            dressesOpen = false;
            historyOpen = false;
            bgsRecycler.setVisibility(View.GONE);
            dressesRecycler.setVisibility(View.GONE);
            historyRecycler.setVisibility(View.GONE);
            if (stickersOpen) {
                stickersRecycler.setVisibility(View.GONE);
                stickersOpen = false;
            } else {
                stickersRecycler.setVisibility(View.VISIBLE);
                stickersOpen = true;
            }
        }
        if (v == historyButton) {
            bgsOpen = false;
            stickersOpen = false;
            dressesOpen = false;
            bgsRecycler.setVisibility(View.GONE);
            dressesRecycler.setVisibility(View.GONE);
            stickersRecycler.setVisibility(View.GONE);
            if (historyOpen) {
                historyOpen = false;
                historyRecycler.setVisibility(View.GONE);
            } else {
                historyOpen = true;
                historyRecycler.setVisibility(View.VISIBLE);
            }
        }
        // Closes everything, then opens TextActivity with request code 1, the code that
        // onActivityResult checks.
        if (v == textButton) {
            resetPanels();
            startActivityForResult(new Intent(this, TextActivity.class), 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // The metrics must be read before the layout sizing below, which divides screenWidth and
        // screenHeight.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar's up arrow asks for confirmation rather than finishing directly.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewActivity.this.confirmExit();
            }
        });
        // Configures the shared loader: it shows nothing while loading, for an empty URI or on
        // failure, and it caches both in memory and on disk.
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageForEmptyUri((Drawable) null);
        optionsBuilder.showImageOnFail((Drawable) null);
        optionsBuilder.showImageOnLoading((Drawable) null);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        displayOptions = optionsBuilder.build();
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder((Context) this);
        configBuilder.defaultDisplayImageOptions(displayOptions);
        // 52428800 bytes is 50 × 1024 × 1024, so each cache is 50 MiB. Five threads decode in
        // parallel.
        configBuilder.memoryCacheSize(52428800);
        configBuilder.diskCacheSize(52428800);
        configBuilder.threadPoolSize(5);
        configBuilder.writeDebugLogs();
        ImageLoaderConfiguration config = configBuilder.build();
        imageLoader.init(config);
        this.toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        this.toolbarTitle.setText("Edit Photo");
        this.bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        // The bottom bar takes one eighth of the screen height; a 1920-pixel screen gives 240.
        this.bottomLayout.getLayoutParams().height = screenHeight / 8;
        this.recyclerLayout = (RelativeLayout) findViewById(R.id.recycler_Layout);
        this.recyclerLayout.getLayoutParams().width = screenWidth;
        // The panel area spans the full width and is half the width tall; a 1080-pixel width gives
        // 540.
        this.recyclerLayout.getLayoutParams().height = screenWidth / 2;
        saveBlockLayout = (RelativeLayout) findViewById(R.id.save_block_layout);
        // Touches on the empty canvas reach onTouch, which closes the panels.
        saveBlockLayout.setOnTouchListener(this);
        this.bgImage = (ImageView) findViewById(R.id.bg_image);
        Main_Application.imageLoader.displayImage(new StringBuilder("drawable://").append(BitmapStore.backgrounds[BitmapStore.selectedBackground]).toString(), this.bgImage);
        this.dressImage = (ImageView) findViewById(R.id.dress_image);
        Main_Application.imageLoader.displayImage(new StringBuilder("drawable://").append(borderIds[0]).toString(), this.dressImage);
        this.cropImage = (ImageView) findViewById(R.id.crop_imageView);
        this.cropImage.setImageBitmap(BitmapStore.cropBitmap);
        // Touches on the cut-out image go to ImageTouchListener instead of the canvas listener.
        this.cropImage.setOnTouchListener(new ImageTouchListener());
        this.dressesButton = (RelativeLayout) findViewById(R.id.action_dresses);
        this.dressesButton.setOnClickListener(this);
        this.bgsButton = (RelativeLayout) findViewById(R.id.action_bgs);
        this.bgsButton.setOnClickListener(this);
        this.stickersButton = (RelativeLayout) findViewById(R.id.action_stickers);
        this.stickersButton.setOnClickListener(this);
        this.textButton = (RelativeLayout) findViewById(R.id.action_text);
        this.textButton.setOnClickListener(this);
        this.historyButton = (RelativeLayout) findViewById(R.id.action_history);
        this.historyButton.setOnClickListener(this);
        dressesRecycler = (RecyclerView) findViewById(R.id.recycler_sarees);
        dressesRecycler.setVisibility(View.GONE);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false means the items are not
        // reversed. The same setup repeats for each panel.
        LinearLayoutManager DressesmanagerHori = new LinearLayoutManager(getApplicationContext(), 0, false);
        dressesRecycler.setLayoutManager(DressesmanagerHori);
        dressesRecycler.setItemAnimator(new DefaultItemAnimator());
        this.dressesAdapter = new DressAdapter(this);
        dressesRecycler.setAdapter(this.dressesAdapter);
        stickersRecycler = (RecyclerView) findViewById(R.id.recycler_stickers);
        stickersRecycler.setVisibility(View.GONE);
        LinearLayoutManager stickersManagerHori = new LinearLayoutManager(getApplicationContext(), 0, false);
        stickersRecycler.setLayoutManager(stickersManagerHori);
        stickersRecycler.setItemAnimator(new DefaultItemAnimator());
        this.stickersAdapter = new StickerAdapter(this);
        stickersRecycler.setAdapter(this.stickersAdapter);
        bgsRecycler = (RecyclerView) findViewById(R.id.recycler_bgs);
        bgsRecycler.setVisibility(View.GONE);
        LinearLayoutManager bgsManagerHori = new LinearLayoutManager(getApplicationContext(), 0, false);
        bgsRecycler.setLayoutManager(bgsManagerHori);
        bgsRecycler.setItemAnimator(new DefaultItemAnimator());
        this.bgsAdapter = new BackgroundAdapter(this);
        bgsRecycler.setAdapter(this.bgsAdapter);
        historyRecycler = (RecyclerView) findViewById(R.id.history_recycler_view);
        historyRecycler.setVisibility(View.GONE);
        // Clearing the list first keeps a second onCreate from adding the same paths twice.
        BitmapStore.historyPaths.clear();
        // The app folder and its Crop History subfolder live under the root of external storage.
        // They are created here if they are missing.
        File sdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        File new_file_location = new File(sdCard, "Cut Out Photo Changer");
        if (!new_file_location.exists()) {
            new_file_location.mkdirs();
        }
        File new_file_locations = new File(new_file_location, "Crop History");
        // Each entry name is turned into an absolute path. The adapter's count is fixed at the
        // list size at this moment, so later additions to historyPaths are not shown.
        if (new_file_locations.exists()) {
            String[] files = new_file_locations.list();
            if (files != null && files.length != 0) {
                for (int i = 0; i < files.length; i++) {
                    BitmapStore.historyPaths.add(new_file_locations.getAbsolutePath() + File.separator + files[i]);
                }
                LinearLayoutManager historymanagerHori = new LinearLayoutManager(getApplicationContext(), 0, false);
                historyRecycler.setLayoutManager(historymanagerHori);
                historyRecycler.setItemAnimator(new DefaultItemAnimator());
                this.historyAdapter = new HistoryAdapter(getApplicationContext(), BitmapStore.historyPaths.size());
                historyRecycler.setAdapter(this.historyAdapter);
                // Both returns skip the mkdir below, which only has work to do when the folder is
                // missing.
                return;
            }
            return;
        }
        // Only reached when Crop History did not exist. The history recycler is then left with no
        // layout manager or adapter.
        new_file_locations.mkdir();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.preview_menu, menu);
        return true;
    }

    /**
     * Handles the done item by saving a snapshot of saveBlockLayout as a PNG and opening
     * ShareActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            // Runs first so that the panels are hidden and no sticker is selected when the canvas
            // is captured.
            resetPanels();
            try {
                saveBlockLayout.setDrawingCacheEnabled(true);
                // The cache bitmap belongs to the view and is released once caching is turned off,
                // so a mutable ARGB_8888 copy is taken before disabling it.
                Bitmap save_bitmap = saveBlockLayout.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, true);
                saveBlockLayout.setDrawingCacheEnabled(false);
                File sdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                File new_file_location = new File(sdCard, "Cut Out Photo Changer");
                if (!new_file_location.exists()) {
                    new_file_location.mkdirs();
                }
                File new_fileName_location = new File(new_file_location, "Saved Album");
                if (!new_fileName_location.exists()) {
                    new_fileName_location.mkdirs();
                }
                // The file is named from the current time to the second, so two saves within the
                // same second produce the same file name.
                File new_fileName = new File(new_fileName_location.getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png");
                FileOutputStream fout = new FileOutputStream(new_fileName);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                save_bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.close();
                // ShareActivity gets the saved file's path through BitmapStore, not through Intent
                // extras.
                BitmapStore.imagePath = new_fileName.getAbsolutePath();
                startActivity(new Intent(this, ShareActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
            }
        }
        // Every item, including done, still goes on to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Only saveBlockLayout registers this listener, so the check closes panels for canvas touches.
     * Returning true consumes the gesture, so the later move and up events of the same touch also
     * arrive here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == saveBlockLayout) {
            resetPanels();
        }
        return true;
    }

    /**
     * Shows a list dialog where index 0 is "Yes" and index 1 is "No".
     */
    public void confirmExit() {
        String[] already = new String[]{"Yes", "No"};
        AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
        builder3.setTitle("Confirm to Exit ?");
        DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // AddPhotoActivity.activity is a static reference that can be null. The caught
                    // exception lets this screen finish anyway.
                    try {
                        AddPhotoActivity.activity.finish();
                    } catch (NullPointerException e) {
                    }
                    PreviewActivity.this.finish();
                } else if (which == 1) {
                    dialog.dismiss();
                }
            }
        };
        builder3.setItems(already, itemListener);
        builder3.create().show();
    }

    /**
     * Twenty border drawables. DressAdapter shows them in the dresses panel, and onCreate uses
     * index 0 as the initial border.
     */
    public int[] borderIds = new int[]{R.drawable.border1, R.drawable.border2, R.drawable.border3, R.drawable.border4, R.drawable.border5, R.drawable.border6, R.drawable.border7, R.drawable.border8, R.drawable.border9, R.drawable.border10, R.drawable.border11, R.drawable.border12, R.drawable.border13, R.drawable.border14, R.drawable.border15, R.drawable.border16, R.drawable.border17, R.drawable.border18, R.drawable.border19, R.drawable.border20};

    /**
     * Fills the dresses panel with one item per entry in borderIds. The context argument is not
     * stored.
     */
    public class DressAdapter extends RecyclerView.Adapter {
        public DressAdapter(Context context2) {
        }

        @Override
        public int getItemCount() {
            return PreviewActivity.this.borderIds.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sarees_subview, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DressViewHolder dressViewHolder = (DressViewHolder) holder;
            Log.e("v", "" + position);
            dressViewHolder.imageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            dressViewHolder.imageIcon.setImageResource(PreviewActivity.this.borderIds[position]);
            PreviewActivity.this.imageLoader.displayImage(new StringBuilder("drawable://").append(PreviewActivity.this.borderIds[position]).toString(), dressViewHolder.imageIcon);
        }

        public class DressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView imageIcon;
            public RelativeLayout imageLayout;

            /**
             * Each item box is one third of the screen width wide and half of it tall.
             */
            public DressViewHolder(View view) {
                super(view);
                this.imageLayout = (RelativeLayout) view.findViewById(R.id.image_lay);
                this.imageLayout.getLayoutParams().width = PreviewActivity.screenWidth / 3;
                this.imageLayout.getLayoutParams().height = PreviewActivity.screenWidth / 2;
                this.imageIcon = (ImageView) view.findViewById(R.id.image_icon);
                view.setOnClickListener(this);
            }

            /**
             * getAdapterPosition picks the border from the holder's current position. The border
             * loads into dressImage after the panels close.
             */
            @Override
            public void onClick(View view) {
                PreviewActivity.resetPanels();
                Main_Application.imageLoader.displayImage(new StringBuilder("drawable://").append(PreviewActivity.this.borderIds[getAdapterPosition()]).toString(), PreviewActivity.this.dressImage);
            }
        }
    }

    /**
     * Fills the backgrounds panel with one item per entry in BitmapStore.backgrounds, using the
     * same item layout and sizing as the border panel.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter {
        public BackgroundAdapter(Context context2) {
        }

        @Override
        public int getItemCount() {
            return BitmapStore.backgrounds.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BackgroundViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sarees_subview, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BackgroundViewHolder bgViewHolder = (BackgroundViewHolder) holder;
            Log.e("v", "" + position);
            bgViewHolder.imageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            bgViewHolder.imageIcon.setImageResource(BitmapStore.backgrounds[position]);
            PreviewActivity.this.imageLoader.displayImage(new StringBuilder("drawable://").append(BitmapStore.backgrounds[position]).toString(), bgViewHolder.imageIcon);
        }

        public class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView imageIcon;
            public RelativeLayout imageLayout;

            public BackgroundViewHolder(View view) {
                super(view);
                this.imageLayout = (RelativeLayout) view.findViewById(R.id.image_lay);
                this.imageLayout.getLayoutParams().width = PreviewActivity.screenWidth / 3;
                this.imageLayout.getLayoutParams().height = PreviewActivity.screenWidth / 2;
                this.imageIcon = (ImageView) view.findViewById(R.id.image_icon);
                view.setOnClickListener(this);
            }

            /**
             * The pick is applied straight to bgImage as a resource, without going through the
             * loader.
             */
            @Override
            public void onClick(View view) {
                PreviewActivity.resetPanels();
                PreviewActivity.this.bgImage.setImageResource(BitmapStore.backgrounds[getAdapterPosition()]);
            }
        }
    }

    /**
     * Fifty-nine sticker drawables, indexed by StickerAdapter's item positions.
     */
    public int[] stickerIds = new int[]{R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3, R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6, R.drawable.sticker_7, R.drawable.sticker_8, R.drawable.sticker_9, R.drawable.sticker_10, R.drawable.sticker_11, R.drawable.sticker_12, R.drawable.sticker_13, R.drawable.sticker_14, R.drawable.sticker_15, R.drawable.sticker_16, R.drawable.sticker_17, R.drawable.sticker_18, R.drawable.sticker_19, R.drawable.sticker_20, R.drawable.sticker_21, R.drawable.sticker_22, R.drawable.sticker_23, R.drawable.sticker_24, R.drawable.sticker_25, R.drawable.sticker_26, R.drawable.sticker_27, R.drawable.sticker_28, R.drawable.sticker_29, R.drawable.sticker_30, R.drawable.sticker_31, R.drawable.sticker_32, R.drawable.sticker_33, R.drawable.sticker_34, R.drawable.sticker_35, R.drawable.sticker_36, R.drawable.sticker_37, R.drawable.sticker_38, R.drawable.sticker_39, R.drawable.sticker_40, R.drawable.sticker_41, R.drawable.sticker_42, R.drawable.sticker_43, R.drawable.sticker_44, R.drawable.sticker_45, R.drawable.sticker_46, R.drawable.sticker_47, R.drawable.sticker_48, R.drawable.sticker_49, R.drawable.sticker_50, R.drawable.sticker_51, R.drawable.sticker_52, R.drawable.sticker_53, R.drawable.sticker_54, R.drawable.sticker_55, R.drawable.sticker_56, R.drawable.sticker_57, R.drawable.sticker_58, R.drawable.sticker_59};

    /**
     * Fills the stickers panel. Each tap adds a new StickerView to the canvas.
     */
    public class StickerAdapter extends RecyclerView.Adapter {
        public StickerAdapter(Context context2) {
        }

        @Override
        public int getItemCount() {
            return PreviewActivity.this.stickerIds.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sarees_subview, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
            Log.e("v", "" + position);
            stickerViewHolder.imageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            PreviewActivity.this.imageLoader.displayImage(new StringBuilder("drawable://").append(PreviewActivity.this.stickerIds[position]).toString(), stickerViewHolder.imageIcon);
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView imageIcon;
            public RelativeLayout imageLayout;

            /**
             * Sticker items are square, a quarter of the screen width on each side.
             */
            public StickerViewHolder(View itemView) {
                super(itemView);
                this.imageLayout = (RelativeLayout) itemView.findViewById(R.id.image_lay);
                this.imageLayout.getLayoutParams().width = PreviewActivity.screenWidth / 4;
                this.imageLayout.getLayoutParams().height = PreviewActivity.screenWidth / 4;
                this.imageIcon = (ImageView) itemView.findViewById(R.id.image_icon);
                itemView.setOnClickListener(this);
            }

            /**
             * Decodes the full-size resource, closes the panels, then adds a StickerView with half
             * the screen width for both int arguments. It draws its id from the same nextLayoutId
             * counter as text stickers.
             */
            @Override
            public void onClick(View view) {
                Bitmap stickerBitmap = BitmapFactory.decodeResource(PreviewActivity.this.getResources(), PreviewActivity.this.stickerIds[getAdapterPosition()]);
                PreviewActivity.resetPanels();
                RelativeLayout iv_sticker = new StickerView(PreviewActivity.this.getApplicationContext(), stickerBitmap, PreviewActivity.screenWidth / 2, PreviewActivity.screenWidth / 2);
                PreviewActivity.saveBlockLayout.addView(iv_sticker);
                iv_sticker.setId(PreviewActivity.this.nextLayoutId++);
                iv_sticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreviewActivity.resetPanels();
                    }
                });
            }
        }
    }

    /**
     * Running id counter for added stickers. Both kinds of sticker increment it on each add.
     */
    public int nextLayoutId = 0;

    /**
     * Lists the saved Crop History images. The item count is the value passed in, so
     * BitmapStore.historyPaths must hold at least that many entries or binding will fail.
     */
    public class HistoryAdapter extends RecyclerView.Adapter {
        public int itemCount;

        public HistoryAdapter(Context context2, int count) {
            this.itemCount = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_items, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
            historyViewHolder.cardLayout.getLayoutParams().width = PreviewActivity.screenWidth / 4;
            historyViewHolder.cardLayout.getLayoutParams().height = PreviewActivity.screenWidth / 4;
            historyViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            PreviewActivity.this.imageLoader.displayImage(new StringBuilder("file://").append(BitmapStore.historyPaths.get(position)).toString(), historyViewHolder.imageView);
            // Each bind installs a new click listener that receives this adapter and the bound
            // position.
            historyViewHolder.itemView.setOnClickListener(new HistoryItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return this.itemCount;
        }

        public class HistoryViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout cardLayout;
            public ImageView imageView;

            public HistoryViewHolder(View itemView) {
                super(itemView);
                this.cardLayout = (RelativeLayout) itemView.findViewById(R.id.cardview1);
                this.imageView = (ImageView) itemView.findViewById(R.id.gridImage);
            }
        }
    }
}
