/*
 * Lets the user mark an area on the photo in BitmapStore.sourceBitmap and passes the cut-out to
 * EraseActivity. onCreate draws the photo, scaled to the screen width and centered in the top
 * three quarters, onto a bitmap the size of the screen. It hands that bitmap to a CropingView that
 * fills drawing_layout, and shows a hint overlay until Continue hides it. The Done item crops the
 * marked area into BitmapStore.croppedBitmap, opens EraseActivity and closes this screen; Reset
 * clears the marked area.
 */
package com.jaldator.cutoutphotochanger.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cutout.app.utils.BitmapStore;

import com.jaldator.cutoutphotochanger.R;
import com.jaldator.cutoutphotochanger.Utility.CropingView;

public class SelectionActivity extends AppCompatActivity {

    public CropingView cropView;

    public RelativeLayout hintTopLayout;
    public RelativeLayout hintLayout;
    public RelativeLayout continueLayout;

    /**
     * croppedBitmap holds the crop result. croppedSource is the screen-sized image handed to
     * cropView.
     */
    public Bitmap croppedBitmap;
    public Bitmap croppedSource;

    public int screenWidth;
    public int screenHeight;
    public RelativeLayout drawingLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectionactivity);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Select Photo Area");
        getSupportActionBar().setElevation(0.0F);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        Bitmap source = BitmapStore.sourceBitmap;
        if (source == null) {

            // finish() only asks for the activity to close, so the rest of onCreate still runs.
            finish();
        } else {
            croppedSource = source;
        }


        drawingLayout = (RelativeLayout) findViewById(R.id.drawing_layout);
        Bitmap b = BitmapStore.sourceBitmap;

        try {
            // A full-screen ARGB_8888 bitmap takes 4 bytes per pixel, so 1080x1920 is about 8.3
            // MB.
            Bitmap b2 = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            float originalWidth = b.getWidth();
            float originalHeight = b.getHeight();
            Canvas canvas = new Canvas(b2);

            // The scale fits the photo to the screen width. For a 1000x500 photo on a 1080x1920
            // screen: scale = 1.08, scaled height = 540, and yTranslation = (1920 - 480 - 540) / 2
            // = 450.
            float scale = screenWidth / originalWidth;
            float xTranslation = 0.0f;
            float yTranslation = (screenHeight - (screenHeight / 4) - originalHeight * scale) / 2.0f;

            Matrix transformation = new Matrix();
            transformation.postTranslate(xTranslation, yTranslation);
            // preScale puts the scale before the translation, so the photo is scaled first and
            // then moved by screen pixels, whatever the order of these two calls.
            transformation.preScale(scale, scale);

            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            canvas.drawBitmap(b, transformation, paint);

            croppedSource = b2;
        } catch (NullPointerException npe) {
        }


        cropView = new CropingView(this);
        cropView.setBitmap(croppedSource);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        drawingLayout.addView(cropView, params);


        /**
         * hint layout initialize
         */
        hintLayout = (RelativeLayout) findViewById(R.id.hint_lay);
        hintLayout.getLayoutParams().width = screenWidth - (screenWidth / 10);
        hintLayout.getLayoutParams().height = screenWidth - (screenWidth / 10);

        hintLayout.setVisibility(View.VISIBLE);
        // A click listener makes the overlay clickable, so it takes the taps that would otherwise
        // reach the crop view under it.
        hintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        hintTopLayout = (RelativeLayout) findViewById(R.id.hint_top_lay);
        hintTopLayout.getLayoutParams().width = screenWidth;
        hintTopLayout.getLayoutParams().height = screenWidth / 6;

        /**
         * continue layout initialize in hint layout
         */

        continueLayout = (RelativeLayout) findViewById(R.id.continue_lay);
        continueLayout.getLayoutParams().width = screenWidth / 3;
        continueLayout.getLayoutParams().height = screenWidth / 6;
        continueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hiding the hint leaves the crop view open to touches.
                hintLayout.setVisibility(View.GONE);

            }
        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.selection_menu, menu);// attaching menu layout file


        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {


        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int i = item.getItemId();
        if (i == R.id.done) {

            // Cropping needs a selected area. An empty getPoints() only shows a toast.
            if (cropView.getPoints().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please select area to continue", Toast.LENGTH_SHORT).show();

            } else {
                // If the crop returns null, nothing happens and the user stays on this screen.
                croppedBitmap = cropView.getCroppedBitmap();

                if (croppedBitmap != null) {
                    // The crop is passed through the static BitmapStore. Finishing here means Back
                    // from EraseActivity does not return to this screen.
                    BitmapStore.croppedBitmap = croppedBitmap;
                    Intent intent = new Intent(SelectionActivity.this, com.jaldator.cutoutphotochanger.Activity.EraseActivity.class);
                    startActivity(intent);
                    finish();

                }

            }
            return true;
        }

        if (i == R.id.reset) {

            // Reset does not return here. It falls through to the home check and the super call,
            // whose result is returned.
            cropView.reset();
        }


        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
