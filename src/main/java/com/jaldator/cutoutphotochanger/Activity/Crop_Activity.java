/*
 * Lets the user crop an image from a file path and hands the cropped, rotated result to
 * SelectionActivity through the static BitmapStore.sourceBitmap. onCreate turns the "path" extra
 * into sourceUri. loadImage decodes a downsampled copy into bitmapHolder, using the sample size
 * from computeSampleSize and the EXIF rotation. refreshCropView shows that copy and posts a
 * CropRunnable. When the done item is chosen, the crop rectangle from cropHelper is decoded again
 * from sourceUri by decodeRegion, rotated, scaled to fit maxWidth by maxHeight, stored, and the
 * activity finishes. A result for request code 2 swaps in a picked image and runs the same load
 * and refresh steps again.
 */
package com.jaldator.cutoutphotochanger.Activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.imaging.crop.model.CropHelper;
import app.imaging.crop.model.RotatableBitmap;
import app.imaging.crop.tasks.CropRunnable;
import com.cutout.app.utils.BitmapStore;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jaldator.cutoutphotochanger.Crop.CropImageView;
import com.jaldator.cutoutphotochanger.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class Crop_Activity extends AppCompatActivity {

    /**
     * Screen size in pixels, filled in onCreate before loadImage copies it into maxWidth and
     * maxHeight.
     */
    public int screenHeight;

    public int screenWidth;

    public RelativeLayout rootLayout;
    public CropImageView cropView;
    public CropHelper cropHelper;
    public RotatableBitmap bitmapHolder;


    /**
     * Because this is a final false, the done handler always takes the decodeRegion branch rather
     * than drawing the shown bitmap.
     */
    public final boolean fastCrop = false;
    /**
     * Created while the activity is constructed, so runnables posted by refreshCropView run later
     * on that thread, in the order they were posted.
     */
    public final Handler handler = new Handler();
    /**
     * Both scheme strings are compared against the Uri scheme in getFileFromUri.
     */
    public String fileScheme = ContentResolver.SCHEME_FILE;
    public String contentScheme = ContentResolver.SCHEME_CONTENT;

    public int exifRotation;
    public int imageRotation;

    public Uri sourceUri;

    public AdView adView;
    public int aspectX;
    public int aspectY;
    /**
     * Set when a crop starts so repeated taps on done are ignored; only onActivityResult clears it
     * again.
     */
    public boolean busy;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Photo Crop");
        getSupportActionBar().setElevation(0);


        aspectX = 1;
        aspectY = 1;


        // getExtras() must be non-null here. A missing "path" leaves sourceUri null, so loadImage
        // decodes nothing.
        String path = getIntent().getExtras().getString("path");
        Log.e("path", "" + path);

        if (path != null) {
            sourceUri = Uri.fromFile(new File(path));
        }

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        rootLayout = (RelativeLayout) findViewById(R.id.cropRel);
        cropView = (CropImageView) findViewById(R.id.crop_image);
        // loadImage must come before refreshCropView, which passes bitmapHolder to the view; both
        // rely on screenWidth and screenHeight being set above.
        loadImage();
        refreshCropView();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.done_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle button activities
        if (item.getItemId() == R.id.done) {
            // Nothing happens until a crop helper exists, and nothing happens while a crop is in
            // progress.
            if (cropHelper != null && !busy) {
                // only one crop at a time
                busy = true;

                int w, h;
                Bitmap bitmap = null;

                { // sized, clip-cropped image
                    // sampleSize is the factor the shown copy was downsampled by, handed over with
                    // the request for the crop rectangle.
                    Rect cropRect = cropHelper.getCropRect(sampleSize);
                    w = cropRect.width();
                    h = cropRect.height();

                    // apply max bounds
                    if (maxWidth > 0 && maxHeight > 0 && (w > maxWidth || h > maxHeight)) {
                        float ratio = (float) w / (float) h;
                        // When the box is relatively wider than the image, height is the limiting
                        // side; otherwise width is.
                        if ((float) maxWidth / (float) maxHeight > ratio) {
                            h = maxHeight;
                            w = (int) ((float) h * ratio + .5f);
                        } else {
                            w = maxWidth;
                            h = (int) ((float) w / ratio + .5f);
                        }
                    }

                    RotatableBitmap bitmapHolder;
                    if (fastCrop && (bitmapHolder = this.bitmapHolder) != null) {
                        System.gc();

                        try {
                            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                            Canvas cropCanvas = new Canvas(bitmap);
                            RectF targetRect = new RectF(0, 0, cropRect.width(), cropRect.height());
                            Matrix cropMatrix = new Matrix();

                            cropMatrix.setRectToRect(new RectF(cropRect), targetRect,
                                    Matrix.ScaleToFit.FILL);
                            cropMatrix.preConcat(bitmapHolder.getMatrix());
                            cropCanvas.drawBitmap(bitmapHolder.bitmap, cropMatrix, null);
                        } catch (OutOfMemoryError e) {
                            Log.e("OOM cropping image: " + e.getMessage(), "" + e);
                            System.gc();
                        }

                        // recycle original and replace if crop successful
                        releaseBitmap();
                        if (bitmap != null) {
                            cropView.setImage(bitmap, true);
                            cropView.resetView(true, true);
                            cropView.cropAreas.clear();
                        }
                    } else {
                        try {
                            // Passing null as reuseBitmap makes a failed decode return null. An
                            // IllegalArgumentException thrown by the last retry inside
                            // decodeRegion escapes to the catch below.
                            bitmap = decodeRegion(null, cropRect);
                        } catch (IllegalArgumentException e) {
                            Log.e("Crop_Activity", "Could not decode the crop region");

                            finish();
                            return true;
                        }
                        if (bitmap != null) {
                            // The region is decoded unrotated, so it is wrapped with imageRotation
                            // to show upright.
                            cropView.setImage(new RotatableBitmap(bitmap, imageRotation),
                                    true);
                            cropView.resetView(true, true);
                            cropView.cropAreas.clear();
                        }
                    }
                }
                // No region came back: the image on screen is already released.
                if (bitmap == null) {
                    finish();
                    return true;
                }
                Matrix m = new Matrix();
                // Bitmap.createBitmap moves the transformed result back to start at 0,0, so only
                // the angle of this matrix matters, not the pivot. The region is decoded from the
                // unturned source, so it is turned by the image's own rotation.
                m.setRotate(imageRotation, (float) bitmap.getWidth(), (float) bitmap.getHeight());

                // The result reaches SelectionActivity through this static field rather than the
                // Intent, scaled to the max bounds worked out above.
                BitmapStore.sourceBitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), m, true), w, h, true);
                startActivity(new Intent(this, SelectionActivity.class));
                // Finishing here means back navigation from SelectionActivity does not return to
                // this screen.
                finish();


            }

            // The tap counts as handled even when no crop was started, because the helper was
            // missing or a crop was in progress.
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // The up arrow shares the cancel path of the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Crop areas are cleared and the layout hidden before finishing, and the caller gets
        // RESULT_CANCELED with the launching intent.
        cropView.cropAreas.clear();
        setResult(RESULT_CANCELED, getIntent());
        rootLayout.setVisibility(View.GONE);
        finish();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            exifRotation = 0;

            switch (requestCode) {

                // Request code 2 carries a picked image Uri in data; data is assumed non-null.
                case 2:

                    Uri selectedImage = data.getData();
                    String[] filePath = {MediaStore.Images.Media.DATA};

                    Cursor cursor =
                            getContentResolver().query(selectedImage, filePath, null, null, null);

                    // sourceUri is replaced at once, but the reload below only runs when the query
                    // returned a cursor.
                    sourceUri = selectedImage;
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int columnIndex;

                        columnIndex = cursor.getColumnIndex(filePath[0]);


                        String picturePath = cursor.getString(columnIndex);

                        cursor.close();

                        // An item with no file behind it, such as a cloud-backed one, has no EXIF to
                        // read here and keeps a rotation of 0.
                        if (picturePath != null) {
                            try {
                                ExifInterface exif = new ExifInterface(picturePath);
                                String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
                                // A missing orientation tag counts as normal, which gives a
                                // rotation of 0.
                                int orientation =
                                        orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;

                                exifRotation = 0;

                                // Only the three pure rotations are mapped; mirrored and other
                                // orientation values keep exifRotation at 0.
                                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                    exifRotation = 90;
                                }
                                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                                    exifRotation = 180;
                                }
                                if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                    exifRotation = 270;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }


                        // Resets crop state so a new crop can start, and shows the layout again,
                        // which onBackPressed may have hidden.
                        cropHelper = null;
                        busy = false;
                        rootLayout.setVisibility(View.VISIBLE);
                        // The old bitmap is recycled before the new image is decoded, which keeps
                        // peak memory lower.
                        if (bitmapHolder != null) {
                            if (bitmapHolder.bitmap != null) {
                                bitmapHolder.bitmap.recycle();
                                bitmapHolder.bitmap = null;
                            }
                            bitmapHolder = null;
                        }


                        // loadImage works out imageRotation again from sourceUri itself through
                        // getExifRotation.
                        loadImage();

                        refreshCropView();
                    }

            }

        }
    }

    /**
     * Bounds for the cropped output, reset to the screen size by each loadImage; a value of 0
     * skips the bounds check in the done handler.
     */
    public int maxWidth, maxHeight;

    /**
     * A null file, an unreadable file, or any orientation other than the three rotations yields 0,
     * so callers always get 0, 90, 180 or 270.
     */
    public int getExifRotation(File imageFile) {
        if (imageFile == null) return 0;
        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            // We only recognize a subset of orientation tag values
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            Log.e("Error getting Exif data", "" + e);
        }
        return 0;
    }

    public final void loadImage() {
        InputStream is = null;

        maxWidth = screenWidth;
        maxHeight = screenHeight;

        if (sourceUri != null) {
            // A content Uri with no readable file path gives a null File here, so the rotation is
            // 0.
            imageRotation = getExifRotation(getFileFromUri(getContentResolver(), sourceUri));
            try {
                // computeSampleSize opens and closes its own stream to read only the bounds, so a
                // fresh stream is opened for the real decode.
                sampleSize = computeSampleSize(sourceUri);
                is = getContentResolver().openInputStream(sourceUri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                // decodeStream returns null for data it cannot decode, so bitmapHolder may then
                // wrap a null bitmap.
                bitmapHolder = new RotatableBitmap(BitmapFactory.decodeStream(is, null, options),
                        imageRotation);
            } catch (IOException e) {
                // After a read error or OOM, bitmapHolder keeps whatever value it had before.
                Log.e("Error reading image: " + e.getMessage(), "" + e);
            } catch (OutOfMemoryError e) {
                Log.e("OOM reading image: " + e.getMessage(), "" + e);
            } finally {
                closeQuietly(is);
            }
        }
    }

    /**
     * Fallback and cap for the texture limit used in computeSampleSize.
     */
    public int defaultMaxSize = 2048;
    public int maxTextureSize = 4096;
    /**
     * Sample size of the shown copy, reused by the done handler when asking for the crop
     * rectangle.
     */
    public int sampleSize;

    public final int computeSampleSize(Uri sourceUri) throws FileNotFoundException {
        // detect the dimensions of the source image without loading into memory
        BitmapFactory.Options bfo = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled, and no pixels are
        // allocated.
        bfo.inJustDecodeBounds = true;
        InputStream is = null;
        try {
            is = getContentResolver().openInputStream(sourceUri);
            BitmapFactory.decodeStream(is, null, bfo);
        } finally {
            Log.e("Crop_Activity", "Read the image bounds");
            closeQuietly(is);
        }

        // get maximum usable texture size
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);

        // A reported 0 falls back to defaultMaxSize; any other value is capped at maxTextureSize.
        int maxSizeScaled = maxSize[0] == 0 ? defaultMaxSize : Math.min(maxSize[0], maxTextureSize);
        int size = 1;
        // The size doubles until both sides fit, so it is always a power of two. Example:
        // 6000x4000 with a limit of 2048 gives 3000 at 2 and 1500 by 1000 at 4, so the result is
        // 4. Non-positive bounds from a failed read stop the loop at 1.
        while (bfo.outHeight / size > maxSizeScaled || bfo.outWidth / size > maxSizeScaled) {
            size <<= 1;
        }

        return size;
    }

    public final void refreshCropView() {
        // decodeRegion may already have called finish(), and then the view is left alone.
        if (isFinishing()) return;
        cropView.setImage(bitmapHolder, true);
        // Runs after the current message, reading the scale once setImage has been handled; the
        // view is reset only if the scale is still 1.
        handler.post(new Runnable() {

            @Override
            public void run() {
                float scale = cropView.getScale();
                if (scale == 1f) {
                    cropView.resetView(true, true);
                }

            }
        });


        // Posted after the reset runnable, so the CropRunnable sees the view after any reset;
        // PendingCrop gives it the activity.
        PendingCrop pendingCrop = new PendingCrop();
        handler.post(new CropRunnable(pendingCrop));
    }

    public final void releaseBitmap() {
        // The view drops its image before the bitmap is recycled, so it never draws a recycled
        // bitmap. bitmapHolder itself stays, with a null bitmap.
        cropView.clearImage();

        if (bitmapHolder != null) {
            if (bitmapHolder.bitmap != null) {
                bitmapHolder.bitmap.recycle();
                bitmapHolder.bitmap = null;
            }
        }
        System.gc();
    }

    /**
     * Decodes the sub area from the source image, retrying with larger sample sizes on failure.
     *
     * @param reuseBitmap returned when decoding fails
     * @param cropRect    required crop area
     * @return decoded region, or reuseBitmap if error
     */
    public final Bitmap decodeRegion(Bitmap reuseBitmap, Rect cropRect) {

        // The shown copy is freed first to leave memory for the decode from the source.
        releaseBitmap();
        InputStream is = null;
        try {
            is = getContentResolver().openInputStream(sourceUri);
            // Decodes from the original stream, so cropRect is read in source pixel coordinates.
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(is, false);

            int w = decoder.getWidth();
            int h = decoder.getHeight();

            // adjust for rotation
            if (imageRotation != 0) {
                Matrix m = new Matrix();
                m.setRotate(-imageRotation);
                RectF rect = new RectF();
                m.mapRect(rect, new RectF(cropRect));

                // fix rect to minimum bounds as rotation can offset
                rect.offset(rect.left < 0 ? w : 0f, rect.top < 0 ? h : 0f);

                cropRect = new Rect((int) rect.left, (int) rect.top, (int) rect.right,
                        (int) rect.bottom);
            }

            // Any Error or Exception moves the decode to a coarser sample size: 1, then 2 (or 3
            // after an Exception), up to 4. Each step shrinks the region by that factor, and the
            // caller scales it to w by h anyway. A throw at the last step leaves this ladder.
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                return decoder.decodeRegion(cropRect, options);
            } catch (Error e) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    return decoder.decodeRegion(cropRect, options);
                } catch (Error e1) {
                    try {
                        Log.e("here out", "in side outof memory");
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 3;
                        return decoder.decodeRegion(cropRect, options);

                    } catch (Error e2) {
                        Log.e("here out", "outof memory");
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        return decoder.decodeRegion(cropRect, options);
                    } catch (Exception exp2) {
                        Log.e("here out", "outof exception");
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        return decoder.decodeRegion(cropRect, options);
                    }
                } catch (Exception exp1) {
                    try {
                        Log.e("here out", "outof exception");
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 3;
                        return decoder.decodeRegion(cropRect, options);

                    } catch (Error e2) {
                        Log.e("here out", "outof memory");
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        return decoder.decodeRegion(cropRect, options);
                    } catch (Exception exp2) {
                        Log.e("here out", "outof exception");
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        return decoder.decodeRegion(cropRect, options);
                    }
                }

            } catch (Exception exp) {
                try {
                    Log.e("here out", "outof exception");
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 3;
                    return decoder.decodeRegion(cropRect, options);

                } catch (Error e2) {
                    Log.e("here out", "outof memory");
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 4;
                    return decoder.decodeRegion(cropRect, options);
                } catch (Exception exp2) {
                    Log.e("here out", "outof exception");
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 4;
                    return decoder.decodeRegion(cropRect, options);
                }
            }
        } catch (IOException e) {
            // IOException comes from opening the stream or building the decoder; the activity is
            // finished and reuseBitmap is returned.
            Log.e("Error cropping image: " + e.getMessage(), "" + e);
            finish();
        } catch (OutOfMemoryError e) {
            // This also catches an OOM thrown by the last retry, so the method returns reuseBitmap
            // in that case.
            Log.e("OOM cropping image: " + e.getMessage(), "" + e);
        } finally {
            // Runs for every exit, including the returns inside the retry ladder.
            closeQuietly(is);
        }

        return reuseBitmap;
    }

    /**
     * Handed to the CropRunnable posted after the image is shown.
     */
    public class PendingCrop {
        /**
         * Refers to the enclosing activity that created this object.
         */
        public final Crop_Activity activity = Crop_Activity.this;
    }

    /**
     * Closes the specified stream.
     *
     * @param stream The stream to close.
     */
    public void closeQuietly(Closeable stream) {
        // A null stream is accepted, and every Throwable from close is swallowed.
        try {
            if (stream == null) return;
            stream.close();
        } catch (Throwable t) {
            // ignore
        }
    }

    public File getFileFromUri(ContentResolver contentResolver, Uri uri) {
        File file = null;

        if (uri == null) return file;

        // A file Uri maps straight to its path. A content Uri is looked up in the media store. Any
        // other scheme or a null Uri yields null.
        if (fileScheme.equals(uri.getScheme())) {
            file = new File(uri.getPath());
        } else if (contentScheme.equals(uri.getScheme())) { // content uri
            String filePath = null;
            String[] filePathColumn = {MediaStore.Images.Media.DATA,
                    MediaStore.MediaColumns.DISPLAY_NAME};

            Cursor cursor = null;
            try {
                cursor = contentResolver.query(uri, filePathColumn, null, null, null);
                // An empty cursor, a missing column or an empty value leaves filePath null, and so
                // the result is null.
                if (cursor != null && cursor.moveToFirst()) {
                    // gallery3d uris are read by display name
                    boolean isGoogleDoc =
                            uri.toString().startsWith("content://com.google.android.gallery3d");
                    int columnIndex = isGoogleDoc ? cursor.getColumnIndex(
                            MediaStore.MediaColumns.DISPLAY_NAME)
                            : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (columnIndex != -1) {
                        String data = cursor.getString(columnIndex);
                        if (!TextUtils.isEmpty(data)) {
                            filePath = data;
                        }
                    }
                }
            } catch (SecurityException e) {
                // not allowed to read from media store
            } finally {
                // The cursor is closed on every path, including after a SecurityException.
                if (cursor != null) cursor.close();
            }

            if (filePath != null) file = new File(filePath);
        }

        return file;
    }
}
