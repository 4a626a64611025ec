/*
 * Robolectric tests, run with native graphics so that bitmaps hold real pixels. They drive the
 * background list, the photo picker, the rectangular crop screen and the free-outline selection
 * screen through their views and menu items. Screens hand their results on through static
 * BitmapStore fields and through the next started intent, which the tests read instead of running
 * the next screen. The crop tests share startCrop, which writes a two-colour source file, so the
 * colour at a pixel shows which part of the source a crop came from.
 */
package com.jaldator.cutoutphotochanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cutout.app.utils.BitmapStore;
import com.jaldator.cutoutphotochanger.Activity.AddPhotoActivity;
import com.jaldator.cutoutphotochanger.Activity.BackgroundsActivity;
import com.jaldator.cutoutphotochanger.Activity.Crop_Activity;
import com.jaldator.cutoutphotochanger.Activity.EraseActivity;
import com.jaldator.cutoutphotochanger.Activity.SelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** Jobs 8-11: choose a background, pick a photo, crop it, cut out an area. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutOutTest extends AppTest {

    @Test
    public void tappingTheThirdBackgroundKeepsItsIndex() throws Exception {
        // Expects 25 background tiles.
        BackgroundsActivity screen = Robolectric.buildActivity(BackgroundsActivity.class).setup().get();
        assertEquals(25, screen.recyclerView.getAdapter().getItemCount());
        RecyclerView.ViewHolder third = screen.recyclerView.findViewHolderForAdapterPosition(2);
        ImageView photo = ((BackgroundsActivity.BackgroundsAdapter.BackgroundViewHolder) third).photoView;
        // The tile image arrives later on the main looper, so the test polls until the drawable is
        // set before tapping the tile.
        idleUntil(5000, () -> photo.getDrawable() != null);
        third.itemView.performClick();
        // The stored index counts from 0, so the third tile is index 2.
        assertEquals(2, BitmapStore.selectedBackground);
        assertEquals(AddPhotoActivity.class.getName(), nextName(screen));
    }

    @Test
    public void aPickedGalleryImageOpensCropWithItsPath() throws Exception {
        File photo = writePng("test", "picked.png", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The pick result carries only a content URI. The test provider answers any media query
        // with the written file's path, and that path is expected in the crop intent's "path"
        // extra.
        registerMedia(photo.getPath());
        AddPhotoActivity screen = Robolectric.buildActivity(AddPhotoActivity.class).setup().get();
        assertSame(screen, AddPhotoActivity.activity);
        screen.findViewById(R.id.gallery_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // The id in the URI does not matter, because the provider's query ignores the URI.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = next(screen);
        assertEquals(Crop_Activity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo.getPath(), crop.getStringExtra("path"));
    }

    /** A media store whose every row and column holds the path. */
    public static void registerMedia(final String path) {
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
                // Builds the one row with the caller's own projection, so whichever columns are
                // asked for, each holds the path.
                MatrixCursor cursor = new MatrixCursor(columns);
                Object[] row = new Object[columns.length];
                Arrays.fill(row, path);
                cursor.addRow(row);
                return cursor;
            }
            public String getType(Uri uri) { return "image/png"; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    public static Crop_Activity startCrop() throws Exception {
        return startCrop(false);
    }

    /** A 200 x 100 source: red left of x = 100, blue from it; turned, a JPEG whose EXIF turns it by 90 degrees. */
    public static Crop_Activity startCrop(boolean turned) throws Exception {
        // Two 100 x 100 halves: red fills x 0..99 and blue fills x 100..199, so a crop's colours
        // reveal which source columns it covers.
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        int[] red = new int[100 * 100];
        Arrays.fill(red, Color.RED);
        source.setPixels(red, 0, 100, 0, 0, 100, 100);
        File file = writePng("test", "source.png", source);
        // The turned case re-encodes the source as a JPEG tagged ROTATE_90. Its stored pixels stay
        // 200 x 100 with red on the left, so only a screen that honours the tag can show red above
        // blue.
        if (turned) {
            file = new File(file.getParentFile(), "turned.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                source.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
            exif.saveAttributes();
        }
        Crop_Activity crop = Robolectric.buildActivity(Crop_Activity.class, new Intent().putExtra("path", file.getPath())).setup().get();
        // Runs the work the screen posted during setup before the test reads its crop area.
        shadowOf(Looper.getMainLooper()).idle();
        return crop;
    }

    @Test
    public void doneDecodesTheMovedAreaFromTheFullSource() throws Exception {
        // On the 200 x 100 source the default square has side 100 * 4 / 5 = 80, left (200 - 80) /
        // 2 = 60 and top (100 - 80) / 2 = 10.
        Crop_Activity crop = startCrop();
        // the default area: centred, four fifths of the shorter side, square
        assertEquals(new Rect(60, 10, 140, 90), crop.cropHelper.getCropRect(1));
        // Drags from the area's centre (100, 50) 20 source pixels to the left. Mapping through the
        // image matrix turns these into the view coordinates that touch events need.
        float[] points = {100, 50, 80, 50};
        crop.cropView.getImageMatrix().mapPoints(points);
        drag(crop.cropView, points);
        // (60, 10, 140, 90) shifted by -20 in x gives (40, 10, 120, 90), so the size stays 80.
        assertEquals(new Rect(40, 10, 120, 90), crop.cropHelper.getCropRect(1));

        shadowOf(crop).clickMenuItem(R.id.done);
        Bitmap cropped = BitmapStore.sourceBitmap;
        assertEquals(80, cropped.getWidth());
        assertEquals(80, cropped.getHeight());
        // The crop covers source columns 40..119. Crop x 59 is source x 99, the last red column,
        // and crop x 60 is source x 100, the first blue one, so the pixels come from the moved
        // area at full resolution.
        assertEquals(Color.RED, cropped.getPixel(59, 40));
        assertEquals(Color.BLUE, cropped.getPixel(60, 40));
        assertEquals(SelectionActivity.class.getName(), nextName(crop));
    }

    @Test
    public void doneTurnsTheCropAsTheImagesExifSays() throws Exception {
        Crop_Activity crop = startCrop(true);
        // shown 100 x 200, red above blue; the default area is (10, 60, 90, 140)
        shadowOf(crop).clickMenuItem(R.id.done);
        // The shown 100 x 200 image is red for y 0..99. Crop y 20 is shown y 80, which is red, and
        // crop y 60 is shown y 120, which is blue.
        int top = BitmapStore.sourceBitmap.getPixel(40, 20);
        int bottom = BitmapStore.sourceBitmap.getPixel(40, 60);
        // JPEG is lossy, so the colours are checked against channel thresholds rather than exact
        // values.
        assertTrue(Color.red(top) > 200 && Color.blue(top) < 50);
        assertTrue(Color.blue(bottom) > 200 && Color.red(bottom) < 50);
    }

    @Test
    public void aSourceGoneBeforeDoneClosesTheCrop() throws Exception {
        Crop_Activity crop = startCrop();
        // With the file deleted and the store cleared, pressing done is expected to finish the
        // screen without storing a bitmap or starting another screen.
        new File(crop.sourceUri.getPath()).delete();
        BitmapStore.sourceBitmap = null;
        shadowOf(crop).clickMenuItem(R.id.done);
        assertTrue(crop.isFinishing());
        assertNull(BitmapStore.sourceBitmap);
        assertNull(next(crop));
    }

    @Test
    public void aPickedItemWithNoFilePathStillLoads() throws Exception {
        Crop_Activity crop = startCrop();
        final File source = new File(crop.sourceUri.getPath());
        // With a null path in every media column, the picked item can only be read through the
        // input stream registered below for its URI. The default area reappearing shows that the
        // image loaded from that stream.
        registerMedia(null);
        Uri picked = Uri.parse("content://media/external/images/media/9");
        shadowOf(crop.getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(source);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        crop.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new Rect(60, 10, 140, 90), crop.cropHelper.getCropRect(1));
    }

    @Test
    public void draggingAnEdgeGrowsTheSquareOnlyAsFarAsTheImage() throws Exception {
        Crop_Activity crop = startCrop();
        // Drags the right edge at x 140 out by 100 source pixels. The expected rect keeps the
        // centre at (100, 50) and stops at the full 100-pixel height, although the drag asked for
        // more.
        float[] points = {140, 50, 240, 50};
        crop.cropView.getImageMatrix().mapPoints(points);
        drag(crop.cropView, points);
        assertEquals(new Rect(50, 0, 150, 100), crop.cropHelper.getCropRect(1));
        // The argument scales the rect: at 2, every coordinate doubles.
        assertEquals(new Rect(100, 0, 300, 200), crop.cropHelper.getCropRect(2));
    }

    @Test
    public void backCancelsTheCrop() throws Exception {
        Crop_Activity crop = startCrop();
        crop.onBackPressed();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // Back is expected to cancel with RESULT_CANCELED, start no further screen and leave the
        // crop view with no areas.
        assertEquals(0, crop.cropView.cropAreas.size());
        assertNull(next(crop));
    }

    @Test
    public void tracedOutlineKeepsOnlyThePixelsInside() {
        Bitmap source = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.GREEN);
        // Placed in BitmapStore before the screen is built, so the setup finds it there.
        BitmapStore.sourceBitmap = source;
        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        selection.continueLayout.performClick();
        assertEquals(View.GONE, selection.hintLayout.getVisibility());

        shadowOf(selection).clickMenuItem(R.id.done);
        // Done with no outline yet is expected to show only a toast.
        assertEquals("Please select area to continue", ShadowToast.getTextOfLatestToast());

        // A first outline followed by reset checks that reset clears the traced points.
        drag(selection.cropView, 40, 40, 200, 40, 40, 200);
        shadowOf(selection).clickMenuItem(R.id.reset);
        assertTrue(selection.cropView.getPoints().isEmpty());

        // a right triangle: its corner at 40,40 is inside, the far corner of its bounds is not
        drag(selection.cropView, 40, 40, 280, 40, 40, 280);
        // The triangle's bounds run 40..280 on both axes, so the cut is 240 wide. Cut pixel (10,
        // 10) is view (50, 50), near the right-angle corner and inside. Cut pixel (230, 230) is
        // view (270, 270), beyond the hypotenuse x + y = 320, so it is transparent.
        shadowOf(selection).clickMenuItem(R.id.done);
        Bitmap cut = BitmapStore.croppedBitmap;
        assertEquals(240, cut.getWidth());
        assertEquals(Color.GREEN, cut.getPixel(10, 10));
        assertEquals(Color.TRANSPARENT, cut.getPixel(230, 230));
        // Success is expected to open the erase screen and finish this one.
        assertEquals(EraseActivity.class.getName(), nextName(selection));
        assertTrue(selection.isFinishing());
    }
}
