/*
 * Lists the image files in the "Cut Out Photo Changer/Saved Album" folder on external storage and
 * shows them in a two-column staggered grid. onCreate creates the two folders if they are missing
 * and builds one SavedPhoto per file name. It then hands that list and the screen size to
 * CreationsAdapter, which works out each cell's size from the screen. Tapping a cell stores its
 * path in BitmapStore.imagePath and opens ShareActivity, which reads the path from there.
 */
package com.jaldator.cutoutphotochanger.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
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

import com.cutout.app.utils.BitmapStore;
import com.cutout.app.util.SavedPhoto;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jaldator.cutoutphotochanger.Main_Application;
import com.jaldator.cutoutphotochanger.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyCreationsActivity extends AppCompatActivity {

    /**
     * Display size in pixels. It is passed to CreationsAdapter, which works out the cell size from
     * it.
     */
    public static int screenWidth, screenHeight;
    /**
     * Stays null until onCreate builds it. The adapter holds this same list object.
     */
    public List<SavedPhoto> creations;

    public AdView adView;


    public StaggeredGridLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreations);
        // The Up arrow is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Saved Album");
        getSupportActionBar().setElevation(0.0F);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);


        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        // Two columns, which is why each cell in ItemHolder is given half the screen width.
        layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);


        /**
         * below code is preparing list of creation files
         */
        if (creations == null) {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            File saveDir = new File(dir, "Cut Out Photo Changer");

            // Both folder levels are created in turn so the list below reads an existing
            // directory.
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }

            saveDir = new File(saveDir, "Saved Album");
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }

            List<SavedPhoto> photos = new ArrayList<SavedPhoto>();
            if (saveDir.exists()) {
                // list() returns null if the folder cannot be read. That case, like an empty
                // folder, leaves the photo list empty.
                String[] list = saveDir.list();
                if (list != null && list.length != 0) {
                    // The loop walks from the last name to the first, so the photos appear in
                    // reverse of list() order. For [a, b, c] the grid shows c, b, a.
                    int i = list.length;
                    while (--i >= 0) {
                        photos.add(new SavedPhoto(saveDir.getAbsolutePath() + File.separator + list[i]));
                    }
                }
            } else {
                saveDir.mkdir();
            }
            creations = photos;
            // The adapter is attached only here, when the list was just built.
            recyclerView.setAdapter(new CreationsAdapter(this, creations, screenWidth, screenHeight));

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated, so the action bar shows only the Up arrow.
        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {


        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds each SavedPhoto to a grid cell. itemWidth and itemHeight are the full screen size, and
     * each ItemHolder works out its own cell size from them.
     */
    public class CreationsAdapter extends RecyclerView.Adapter {

        public List<SavedPhoto> items;
        public int itemWidth, itemHeight;

        public CreationsAdapter(Context context, List<SavedPhoto> objects, int width, int height) {

            items = objects;
            itemWidth = width;
            itemHeight = height;

        }

        @Override
        public int getItemCount() {

            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            ItemHolder holder = (ItemHolder) viewHolder;
            Main_Application.imageLoader.displayImage("file:///" + items.get(position).getPath(), holder.photoView);
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment1item_view, null);

            return new ItemHolder(view);


        }


        public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public ImageView photoView;
            public RelativeLayout innerLayout;


            public ItemHolder(View view) {
                super(view);

                view.setOnClickListener(this);

                innerLayout = (RelativeLayout) view.findViewById(R.id.inner_lay);

                // Each cell is half the screen width wide. Its height is a third plus an eighth of
                // the screen height. On 1080x1920 that gives 540 x (640 + 240) = 540x880.
                innerLayout.getLayoutParams().width = itemWidth / 2;
                innerLayout.getLayoutParams().height = (itemHeight / 3) + (itemHeight / 8);


                photoView = (ImageView) view.findViewById(R.id.country_photo);
            }

            @Override
            public void onClick(View v) {

                // The chosen path is passed through the static BitmapStore.imagePath, not
                // through the intent.
                BitmapStore.imagePath = items.get(getAdapterPosition()).path;
                Intent intent = new Intent(MyCreationsActivity.this, com.jaldator.cutoutphotochanger.Activity.ShareActivity.class);
                startActivity(intent);

            }
        }


    }
}
