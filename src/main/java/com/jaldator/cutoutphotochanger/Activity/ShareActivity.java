/*
 * Shows the image saved at BitmapStore.imagePath, offers up to three installed apps plus a "More"
 * entry for sending it, and lets the user delete the file. onCreate decodes the image and asks the
 * package manager which activities accept an image send. It keeps those whose label starts with
 * one of six fixed names and hands the resulting ShareTarget list to ShareAdapter for the grid.
 * Each grid icon builds a send intent with a FileProvider URI for the same path, limited to one
 * package except for the last entry. Back, the home button and a finished delete all leave through
 * onBackPressed, which may show an interstitial whose close callback finishes the activity.
 */
package com.jaldator.cutoutphotochanger.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.cutout.app.utils.BitmapStore;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jaldator.cutoutphotochanger.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends AppCompatActivity {

    public com.google.android.gms.ads.AdView adView;
    public Context context;
    public Bitmap bitmap;
    public ImageView savedImage;
    public RelativeLayout imageLayout;
    /**
     * Grid model built once in onCreate: matched apps first, then one "More" entry. That entry
     * must stay last, because the click handler treats position size()-1 as the chooser.
     */
    public ArrayList<ShareTarget> shareTargets = new ArrayList<ShareTarget>();
    public GridView shareGrid;
    public RelativeLayout holdLayout;
    /**
     * Display width in pixels, read in onCreate and reused by the adapter to size every grid cell.
     */
    public int screenWidth;
    public List<String> appNames = new ArrayList<>();
    /**
     * Created only in onCreate, and only when the network check passes there, so it stays null
     * after an offline start.
     */
    public InterstitialAd interstitialAd;

    public ShareActivity() {
        new Handler();
    }

    /**
     * Without a network the screen closes at once. With one, interstitialAd.isLoaded() decides between
     * the ad path and finish().
     */
    @Override
    public void onBackPressed() {
        if (BitmapStore.isNetworkAvailable(ShareActivity.this)) {
            try {
                // While the ad is showing the activity is not finished here; the listener's
                // onAdClosed calls finish once the user closes it.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                else {
                    finish();
                }

            } catch (NullPointerException ne) {
                // Reached when interstitialAd was never created, for example when the screen
                // opened offline and the network came up before back was pressed; the screen then
                // simply closes.
                finish();
            }
        }
        else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shareactivity);
        context = ShareActivity.this;
        getSupportActionBar().setTitle("Share Image");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;

        if (BitmapStore.isNetworkAvailable(ShareActivity.this)) {
            // The ad is requested up front so it may be ready by the time the user leaves. A
            // failed load leaves isLoaded false, so back then finishes directly.
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(getString(R.string.admob_Share_Interstitial_id));

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {}

                @Override
                public void onAdLeftApplication() {}

                @Override
                public void onAdOpened() {}

                @Override
                public void onAdLoaded() {}
            });

        }

        holdLayout = (RelativeLayout) findViewById(R.id.hold_lay);
        holdLayout.getLayoutParams().width = screenWidth;
        // The holding area is the full width by three quarters of it, and the image box inside is
        // a square of that three-quarter size. With a width of 1080 px both heights come to 1080 -
        // 270 = 810.
        holdLayout.getLayoutParams().height = screenWidth - screenWidth / 4;

        imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
        imageLayout.getLayoutParams().width = screenWidth - screenWidth / 4;
        imageLayout.getLayoutParams().height = screenWidth - screenWidth / 4;

        savedImage = findViewById(R.id.saved_image);
        shareGrid = findViewById(R.id.share_grid);

        // The file is decoded only when a path is set; if decoding yields null, the image view is
        // left as the layout defines it.
        if (BitmapStore.imagePath != null)
            bitmap = BitmapFactory.decodeFile(BitmapStore.imagePath);
        if (bitmap != null) {
            savedImage.setImageBitmap(bitmap);
        }
        appNames.add("WhatsApp");
        appNames.add("Gmail");
        appNames.add("Facebook");
        appNames.add("Instagram");
        appNames.add("LinkedIn");
        appNames.add("Pinterest");


        // Probe intent used only to ask the package manager which activities accept an image send.
        // It is never started, so the resource URI only has to make the query match.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        Uri imageUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/drawable/nscrollimage1");
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

        PackageManager pm = getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
        ArrayList<Intent> targetsIntent = new ArrayList<Intent>();
        // at most three matching apps, in the order of appNames
        for (int i = 0; i < appNames.size(); i++) {
            for (ResolveInfo ri : resInfo) {

                // The match is a case-insensitive prefix of the app label, so a label such as
                // "Mail Lite" matches the name "Mail". An app exposing several matching send
                // activities adds several entries.
                if (ri.activityInfo.loadLabel(getPackageManager()).toString().toLowerCase().startsWith(appNames.get(i).toLowerCase())) {
                    ShareTarget st = new ShareTarget();
                    st.label = "" + ri.activityInfo.loadLabel(getPackageManager()).toString();
                    st.packageName = "" + ri.activityInfo.packageName.toString();
                    st.icon = ri.activityInfo.loadIcon(context.getPackageManager());
                    if (shareTargets.size() < 3) {
                        shareTargets.add(st);
                    }
                    else {
                        // This leaves only the inner loop; the outer loop keeps running, but once
                        // three entries exist every further match lands here, so the cap holds.
                        break;
                    }
                }
            }
        }

        // Added after the loop so it is always last. Its packageName stays null, which works
        // because the last position never calls setPackage.
        ShareTarget st = new ShareTarget();
        st.label = "More";
        st.icon = getResources().getDrawable(R.mipmap.ic_more_horiz_black_24dp);
        shareTargets.add(st);

        // The adapter holds this same list object rather than a copy.
        ShareAdapter adapter = new ShareAdapter(getApplicationContext(), shareTargets);
        shareGrid.setAdapter(adapter);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.delete_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Delete opens a confirmation; home is routed through onBackPressed so it takes the same
        // ad-or-finish path as the back key.
        if (item.getItemId() == R.id.delete) {
            showDeleteDialog();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is requested again on each resume while online; when offline, adView is not
        // looked up here.
        if (BitmapStore.isNetworkAvailable(ShareActivity.this)) {
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Yes/No list dialog: index 0 deletes the file at BitmapStore.imagePath, and index 1 only
     * closes the dialog.
     */
    public void showDeleteDialog() {
        ArrayList<String> items = new ArrayList<String>();
        items.add("Yes");
        items.add("No");

        // convert to simple array
        String[] possibilities = items.toArray(new String[items.size()]);

        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(ShareActivity.this);


        builder.setTitle("Do you want to delete ?");
        builder.setItems(possibilities, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int selection) {

                if (selection == 0) {
                    File file = new File(BitmapStore.imagePath);
                    // Media broadcasts are sent only after a successful delete, so the media store
                    // can drop the removed file.
                    if (file.delete()) {
                        Context context = ShareActivity.this;
                        Uri uri = Uri.parse("file://" + file.toString());
                        // From KitKat on, a scan of the single file URI is requested; on older
                        // versions the whole external storage is announced as mounted so it is
                        // rescanned.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(uri);
                            context.sendBroadcast(intent);
                        } else {
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                    Uri.parse("file://" + Environment.getExternalStorageDirectory().toString())));
                        }
                    }
                    // Runs whether or not the delete succeeded: the dialog closes and the screen
                    // is left through the same ad-or-finish path as back.
                    dialog.dismiss();
                    onBackPressed();
                } else if (selection == 1) {
                    dialog.dismiss();
                }
            }
        });

        // show the built-up dialog
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * One grid entry; packageName is null for the "More" entry.
     */
    public class ShareTarget {
        public Drawable icon;
        public String label;
        public String packageName;

    }


    public class ShareAdapter extends BaseAdapter {
        public ArrayList<ShareTarget> items;
        public LayoutInflater inflater;
        /**
         * Shared across getView calls. Each call reassigns it before use, either to a new holder
         * or to the one stored in the row's tag.
         */
        public ViewHolder holder;

        public ShareAdapter(Context context, ArrayList<ShareTarget> items) {
            this.items = items;
            // The inflater comes from the context passed in, which onCreate supplies as the
            // application context.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {

            return items.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated and sized only when no recycled view is given. Its holder is
            // stored as the tag so reuse skips the lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_layout, null);

                holder = new ViewHolder();

                holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.main_lay);
                // Cell sizes scale with the screen width by integer division. With 1080 px the
                // cell is 216 px square, the text strip 83 px high and the icon below 154 px
                // square.
                holder.mainLayout.getLayoutParams().width = screenWidth / 5;
                holder.mainLayout.getLayoutParams().height = screenWidth / 5;

                holder.textLayout = (RelativeLayout) convertView.findViewById(R.id.text_lay);
                holder.textLayout.getLayoutParams().height = screenWidth / 13;

                holder.iconView = (ImageView) convertView.findViewById(R.id.shareicon);
                holder.appNameView = (TextView) convertView.findViewById(R.id.appnametv);
                convertView.setTag(holder);
            } else

            {
                holder = (ViewHolder) convertView.getTag();
            }

            // Icon size is set on every bind, for recycled and new rows alike.
            holder.iconView.getLayoutParams().height = screenWidth / 7;
            holder.iconView.getLayoutParams().width = screenWidth / 7;

            holder.iconView.setImageDrawable(items.get(position).icon);
            holder.appNameView.setText(items.get(position).label);
            // Colors are chosen by whole-label, case-insensitive equality, not by the prefix used
            // for matching, so a "Mail Lite" entry gets black. Every branch sets a color, so a
            // recycled row never keeps the previous one.
            if (items.get(position).label.equalsIgnoreCase("Pinterest")) {
                holder.appNameView.setTextColor(Color.parseColor("#e72638"));
            }
            else if (items.get(position).label.equalsIgnoreCase("Facebook")) {
                holder.appNameView.setTextColor(Color.parseColor("#5d84c2"));
            }
            else if (items.get(position).label.equalsIgnoreCase("LinkedIn")) {
                holder.appNameView.setTextColor(Color.parseColor("#47c3ee"));
            }
            else if (items.get(position).label.equalsIgnoreCase("WhatsApp")) {
                holder.appNameView.setTextColor(Color.parseColor("#20b384"));
            }
            else if (items.get(position).label.equalsIgnoreCase("Instagram")) {
                holder.appNameView.setTextColor(Color.parseColor("#7b482c"));
            }
            else if (items.get(position).label.equalsIgnoreCase("Gmail")) {
                holder.appNameView.setTextColor(Color.parseColor("#e84c5f"));
            } else {
                holder.appNameView.setTextColor(Color.parseColor("#000000"));
            }


            // Only the icon is clickable. The position is captured as final, and each bind
            // attaches a new listener, so a recycled view always acts for its current entry.
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // the last item ("More") opens the full chooser
                    if (position == items.size()-1) {

                        Intent i = new Intent(android.content.Intent.ACTION_SEND);
                        i.setType("image/*");
                        // The authority packageName + ".provider" must match a FileProvider
                        // declared for the app, or getUriForFile throws IllegalArgumentException.
                        i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareActivity.this, ShareActivity.this.getPackageName() + ".provider", new File(BitmapStore.imagePath)));
                        i.putExtra(Intent.EXTRA_TEXT, "Lets try : Cut Out : Photo Changer \n" + Html.fromHtml(""+"https://play.google.com/store/apps/details?id=com.jaldator.cutoutphotochanger"));
                        startActivity(Intent.createChooser(i, "share image using " + items.get(position).label));
                    }
                    else {

                        Intent i = new Intent(android.content.Intent.ACTION_SEND);
                        i.setType("image/*");
                        i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareActivity.this, ShareActivity.this.getPackageName() + ".provider", new File(BitmapStore.imagePath)));
                        i.putExtra(Intent.EXTRA_TEXT, "Lets try : Cut Out : Photo Changer \n" + Html.fromHtml(""+"https://play.google.com/store/apps/details?id=com.jaldator.cutoutphotochanger"));
                        // Pinning the package limits the chooser to the tapped app; the chooser
                        // title names its label.
                        i.setPackage(items.get(position).packageName);
                        startActivity(Intent.createChooser(i, "share image using " + items.get(position).label));
                    }
                }
            });


            return convertView;
        }

        /**
         * Caches the four looked-up views of one row.
         */
        public class ViewHolder {

            public RelativeLayout mainLayout, textLayout;
            public ImageView iconView;
            public TextView appNameView;

        }
    }
}
