package com.jaldator.cutoutphotochanger.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cutout.photo.data.BackgroundItem;
import com.cutout.app.utils.BitmapStore;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jaldator.cutoutphotochanger.Main_Application;
import com.jaldator.cutoutphotochanger.R;

import java.util.ArrayList;
import java.util.List;

public class BackgroundsActivity extends AppCompatActivity {

    /**
     * Screen size in pixels, taken once in onCreate and handed to the adapter, which derives every
     * cell's width and height from it.
     */
    public int screenHeight, screenWidth;
    /**
     * Grid data; its order fixes the adapter position that a tap stores as the selected
     * background.
     */
    public List<BackgroundItem> backgrounds;
    public RecyclerView recyclerView;
    public StaggeredGridLayoutManager layoutManager;

    public AdView adView;
    /**
     * Stays null when no network was available during onCreate; the click handler's
     * NullPointerException catch then opens AddPhotoActivity directly.
     */
    public InterstitialAd interstitialAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backgrounds);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Select Background");
        getSupportActionBar().setElevation(0.0F);
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills metrics with the default display's size in pixels, which feeds the cell sizing in
        // onBindViewHolder.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The interstitial is built only here, so a network check that fails at creation leaves no
        // interstitial for the whole life of this activity.
        if(BitmapStore.isNetworkAvailable(this)) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.admob_Share_Interstitial_id));

            // Request for Ads
            AdRequest adRequest1 = new AdRequest.Builder().build();

            // Load ads into Interstitial Ads
            interstitialAd.loadAd(adRequest1);

            // Of the listener callbacks, only onAdClosed acts, and it opens AddPhotoActivity.
            interstitialAd.setAdListener(new AdListener() {
                public void onAdOpened() {
                }

                public void onAdLeftApplication() {
                }

                public void onAdFailedToLoad(int errorCode) {
                }

                public void onAdClosed() {
                    Intent intent = new Intent(getApplicationContext(), AddPhotoActivity.class);
                    startActivity(intent);
                }

                public void onAdLoaded() {
                }
            });
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Declares that item changes do not change the RecyclerView's own size, letting it skip
        // re-measuring itself when the adapter changes.
        recyclerView.setHasFixedSize(true);
        // Two vertical spans, so cells
        // fill two columns and the list scrolls vertically.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The field starts null in each new instance, so this block runs on every onCreate; the
        // adapter is attached only inside it.
        if (backgrounds == null) {
            backgrounds = new ArrayList<>();

            // Every item has type 1, so each cell takes the type-1 branch in onCreateViewHolder
            // and onBindViewHolder.
            backgrounds.add(new BackgroundItem(R.drawable.bg1 , 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg2 , 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg3 , 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg4 , 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg5 , 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg6 , 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg7 , 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg8 , 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg9 , 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg10 , 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg11 , 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg12 , 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg13 , 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg14 , 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg15 , 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg16 , 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg17 , 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg18 , 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg19, 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg20, 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg21, 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg22, 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg23, 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg24, 1));
            backgrounds.add(new BackgroundItem(R.drawable.bg25, 1));

            // The adapter keeps the same list instance, plus the screen width and height that
            // drive its cell sizes.
            BackgroundsAdapter adapter = new BackgroundsAdapter(this, backgrounds, screenWidth, screenHeight);
        recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so the menu is shown; no menu items are inflated, so only the home-as-up
        // button produces item events.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Menu items actions
     *
     * @param item - respective clicked menu item
     * @return item selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (item.getItemId() == android.R.id.home) {
            // Back on Options Menu Pressed
            onBackPressed();
            // Returning true consumes the home event, so the superclass never handles it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Inner (non-static) class, so its holders can reach the activity's interstitialAd and start
     * activities on it.
     */
    public class BackgroundsAdapter extends RecyclerView.Adapter {

        public List<BackgroundItem> items;
        public int width;
        public int height;

        public BackgroundsAdapter(Context context, List<BackgroundItem> items, int width, int height) {
            this.items = items;
            this.width = width;
            this.height = height;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            BackgroundViewHolder holder = (BackgroundViewHolder) viewHolder;
            int viewType = holder.getItemViewType();

            switch (viewType) {
                case 1:
                    // Integer division, for example a 1080 x 1920 screen gives a cell width of 540
                    // and a height of 640 + 240 = 880, so each cell is half the screen wide and a
                    // little under half as tall.
                    holder.innerLayout.getLayoutParams().width = this.width / 2;

                    ViewGroup.LayoutParams params2 = holder.innerLayout.getLayoutParams();
                    int h = height / 3;
                    params2.height = h + (height / 8);

                    Main_Application.imageLoader.displayImage("drawable://"+ items.get(i).getResourceName(), holder.photoView);
                    break;
                // Type 2 applies the same width, height and image loading as type 1.
                case 2:
                    holder.innerLayout.getLayoutParams().width = this.width / 2;

                    ViewGroup.LayoutParams params = holder.innerLayout.getLayoutParams();
                    int sixth = height / 3;
                    params.height = sixth + (height / 8);

                    Main_Application.imageLoader.displayImage("drawable://"+ items.get(i).getResourceName(), holder.photoView);
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Both branches inflate the same layout with no parent, so the root view gets no
            // layout params from a parent here; the sizing in onBindViewHolder changes the inner
            // layout's params instead.
            switch (viewType) {
                case 1:
                    View CountryViewPopular = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.background_item_view, null);
                    BackgroundViewHolder viewHolder1 = new BackgroundViewHolder(CountryViewPopular);
                    return viewHolder1;

                case 2:
                default:
                    View CountryView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.background_item_view, null);
                    BackgroundViewHolder viewHolder = new BackgroundViewHolder(CountryView);
                    return viewHolder;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the item's type field, which selects the switch branch in both
            // onCreateViewHolder and onBindViewHolder.
            return items.get(position).type;
        }

        public class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public RelativeLayout innerLayout;
            public ImageView photoView;

            public BackgroundViewHolder(View itemView) {
                super(itemView);
                // The holder listens for clicks on the whole cell, not only on the image.
                itemView.setOnClickListener(this);
                innerLayout = (RelativeLayout) itemView.findViewById(R.id.inner_lay);
                photoView = (ImageView) itemView.findViewById(R.id.country_photo);
            }

            @Override
            public void onClick(View v) {
                // Network is checked again at tap time, independently of the check in onCreate.
                if(BitmapStore.isNetworkAvailable(BackgroundsActivity.this)) {
                    // The position is stored before the ad is shown or any navigation starts, so
                    // it is already set by the time AddPhotoActivity opens on either path.
                    BitmapStore.selectedBackground = getAdapterPosition();
                    try {
                        // When the ad is shown, this method does not start AddPhotoActivity; the
                        // listener registered in onCreate starts it from its onAdClosed callback.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show(); // Show Interstitial Ads
                        } else {
                            Intent intent = new Intent(getApplicationContext(), AddPhotoActivity.class);
                            startActivity(intent);
                        }
                    } catch (NullPointerException e) {
                        Intent intent = new Intent(getApplicationContext(), AddPhotoActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // Offline path, which stores the same position and opens AddPhotoActivity
                    // without touching the interstitial.
                    BitmapStore.selectedBackground = getAdapterPosition();
                    Intent intent = new Intent(getApplicationContext(), AddPhotoActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

}
