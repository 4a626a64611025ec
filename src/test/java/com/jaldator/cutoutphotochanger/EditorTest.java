/*
 * Robolectric tests with native graphics for the erase screen, the composing editor with its
 * dress, background, sticker and history panels, the text screen, and saving. Each screen is
 * started with inputs placed in BitmapStore fields. Outputs are read back from those fields, from
 * files under the app's external-storage folder, or from the next started intent.
 * PreviewActivity's panels and composition layout are static fields, so the tests reach them
 * through the class. Colour checks compare a view's top-left pixel with the same pixel of the
 * expected drawable resource.
 */
package com.jaldator.cutoutphotochanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cutout.app.utils.BitmapStore;
import com.cutout.app.utils.StickerView;
import com.jaldator.cutoutphotochanger.Activity.AddPhotoActivity;
import com.jaldator.cutoutphotochanger.Activity.EraseActivity;
import com.jaldator.cutoutphotochanger.Activity.PreviewActivity;
import com.jaldator.cutoutphotochanger.Activity.ShareActivity;
import com.jaldator.cutoutphotochanger.Activity.TextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Jobs 12-16: erase, compose, add text, save, leave the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest extends AppTest {

    /**
     * One colour throughout, so any pixel shows which bitmap a view holds.
     */
    public static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static int pixel(ImageView view) {
        // Throws ClassCastException when the view's drawable is not a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    public static int colorOf(int drawableId) {
        // Decodes the resource again so that it can be compared pixel for pixel with what a view
        // shows.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawableId).getPixel(0, 0);
    }

    public static PreviewActivity startPreview() throws Exception {
        // Index 4 is expected to show bg5, because indices count from 0 and resource names count
        // from 1. The 50 x 10 magenta cut-out is easy to pick out in a saved image.
        BitmapStore.selectedBackground = 4;
        BitmapStore.cropBitmap = solid(50, 10, Color.MAGENTA);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        // Both images load later on the main looper, so the test polls until each has a drawable.
        idleUntil(5000, () -> preview.bgImage.getDrawable() != null && preview.dressImage.getDrawable() != null);
        return preview;
    }

    /** Opens a panel and taps its item at the position. */
    public static void tapPanelItem(View button, RecyclerView panel, int position) {
        button.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Runs the list's posted layout; until it runs, findViewHolderForAdapterPosition can
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        panel.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void dragErasesAndDoneKeepsTheCutOut() {
        BitmapStore.croppedBitmap = solid(100, 100, Color.GREEN);
        EraseActivity erase = Robolectric.buildActivity(EraseActivity.class).setup().get();
        float[] line = {10, 50, 90, 50};
        // The line is given in bitmap pixels, and the erase view's matrix maps it to the view
        // coordinates the touches need.
        erase.eraseView.matrix.mapPoints(line);
        drag(erase.eraseView, line);
        shadowOf(erase).clickMenuItem(R.id.done);

        // Row 50 was erased along x 10..90, while row 5 is far enough from the stroke to stay
        // green.
        assertEquals(Color.TRANSPARENT, BitmapStore.cropBitmap.getPixel(50, 50));
        assertEquals(Color.GREEN, BitmapStore.cropBitmap.getPixel(50, 5));
        File history = new File(Environment.getExternalStorageDirectory(), "Cut Out Photo Changer/Crop History");
        // Reads the first file listed in Crop History as the one that done wrote.
        Bitmap saved = BitmapFactory.decodeFile(history.listFiles()[0].getPath());
        assertEquals(Color.TRANSPARENT, saved.getPixel(50, 50));
        // Row 95 is a second untouched row, so the saved PNG keeps both the transparent and the
        // green pixels.
        assertEquals(Color.GREEN, saved.getPixel(50, 95));
        assertEquals(PreviewActivity.class.getName(), nextName(erase));
        assertTrue(erase.isFinishing());
    }

    @Test
    public void panelsReplaceDressAndBackgroundAndAddStickersAndHistory() throws Exception {
        // Written before the editor starts, so the history panel has a yellow entry at position 0.
        writePng("Crop History", "earlier.png", solid(30, 30, Color.YELLOW));
        PreviewActivity preview = startPreview();
        assertEquals(colorOf(R.drawable.bg5), pixel(preview.bgImage));
        assertEquals(colorOf(R.drawable.border1), pixel(preview.dressImage));

        // Dress position 3 maps to border4, and the dress image changes asynchronously. The
        // background below is expected to switch at once, from position 1 to bg2.
        tapPanelItem(preview.dressesButton, PreviewActivity.dressesRecycler, 3);
        idleUntil(5000, () -> pixel(preview.dressImage) == colorOf(R.drawable.border4));

        tapPanelItem(preview.bgsButton, PreviewActivity.bgsRecycler, 1);
        assertEquals(colorOf(R.drawable.bg2), pixel(preview.bgImage));

        // A new sticker is expected to be appended as the last child of the composition layout.
        int children = PreviewActivity.saveBlockLayout.getChildCount();
        tapPanelItem(preview.stickersButton, PreviewActivity.stickersRecycler, 0);
        assertEquals(children + 1, PreviewActivity.saveBlockLayout.getChildCount());
        assertTrue(PreviewActivity.saveBlockLayout.getChildAt(children) instanceof StickerView);

        tapPanelItem(preview.historyButton, PreviewActivity.historyRecycler, 0);
        assertEquals(Color.YELLOW, pixel(preview.cropImage));
    }

    /** Two fingers at y, moving apart from x0 +- d0 to x0 +- d1. */
    public static void pinch(View view, float x0, float y, float d0, float d1) {
        // Pointer ids 0 and 1; a new PointerProperties has id 0.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        long down = SystemClock.uptimeMillis();
        // Half-gap for each event: down and pointer-down use d0, move and pointer-up use d1. With
        // 20 then 60, the finger gap grows from 40 to 120, a factor of 3.
        float[] spread = {d0, d0, d1, d1};
        // Pointer-down and pointer-up carry the second pointer's index 1 in the action's index
        // bits.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)};
        for (int i = 0; i < 4; i++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = x0 - spread[i];
            at[1].x = x0 + spread[i];
            at[0].y = at[1].y = y;
            // The first down holds only pointer 0; the later events hold both pointers.
            int count = i == 0 ? 1 : 2;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, actions[i], count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void cutOutMovesAndZoomsAndStickersDrag() throws Exception {
        PreviewActivity preview = startPreview();
        // Copied so the reference stays fixed however the view's own matrix changes later.
        Matrix before = new Matrix(preview.cropImage.getImageMatrix());
        drag(preview.cropImage, 100, 100, 130, 80);
        assertEquals(ImageView.ScaleType.MATRIX, preview.cropImage.getScaleType());
        // Maps the drawable origin through the old matrix into moved[0..1] and through the new one
        // into moved[2..3]. The origin must shift by exactly the finger's +30 in x and -20 in y.
        float[] moved = {0, 0, 0, 0};
        before.mapPoints(moved);
        preview.cropImage.getImageMatrix().mapPoints(moved, 2, new float[]{0, 0}, 0, 1);
        assertEquals(moved[0] + 30, moved[2], 0.01);
        assertEquals(moved[1] - 20, moved[3], 0.01);

        // The finger gap goes from 40 to 120, so mapRadius(1), the matrix's scale, must triple.
        pinch(preview.cropImage, 150, 150, 20, 60);
        assertEquals(3 * before.mapRadius(1f), preview.cropImage.getImageMatrix().mapRadius(1f), 0.01);

        tapPanelItem(preview.stickersButton, PreviewActivity.stickersRecycler, 2);
        StickerView sticker = (StickerView) PreviewActivity.saveBlockLayout.getChildAt(PreviewActivity.saveBlockLayout.getChildCount() - 1);
        PreviewActivity.resetPanels();
        // After resetPanels the sticker has no background; touching it is expected to give it one
        // again.
        assertNull(sticker.getBackground());
        drag(sticker, 10, 10, 50, 30);
        // A finger move of +40, +20 is expected to leave the sticker at x 40, y 20.
        assertEquals(40, sticker.getX(), 0.01);
        assertEquals(20, sticker.getY(), 0.01);
        assertNotNull(sticker.getBackground());
    }

    public static ShadowActivity.IntentForResult openText(PreviewActivity preview) {
        // The editor starts the text screen for a result. The test builds that screen from the
        // same intent and later feeds its result back by hand.
        preview.textButton.performClick();
        ShadowActivity.IntentForResult text = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), text.intent.getComponent().getClassName());
        return text;
    }

    @Test
    public void typedTextBecomesAStickerInTheChosenFontAndColour() throws Exception {
        PreviewActivity preview = startPreview();
        ShadowActivity.IntentForResult request = openText(preview);
        TextActivity text = Robolectric.buildActivity(TextActivity.class, request.intent).setup().get();
        text.labelEdit.setText("Hi");
        text.fontLayout.getChildAt(3).performClick();
        text.colorLayout.getChildAt(2).performClick();
        assertEquals("Hi", text.labelView.getText().toString());
        assertEquals(Color.parseColor("#f47b1e"), text.labelView.getCurrentTextColor());
        assertNotNull(text.typeface);
        shadowOf(text).clickMenuItem(R.id.done);

        int children = PreviewActivity.saveBlockLayout.getChildCount();
        // Robolectric does not return one activity's result to another, so the text screen's code
        // and intent are passed to the editor directly.
        shadowOf(preview).receiveResult(request.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        assertEquals(children + 1, PreviewActivity.saveBlockLayout.getChildCount());
        StickerView sticker = (StickerView) PreviewActivity.saveBlockLayout.getChildAt(children);
        Bitmap drawn = ((BitmapDrawable) sticker.imageView.getDrawable()).getBitmap();
        // Counts pixels in exactly the chosen colour; more than 50 shows the text was drawn in it.
        int inColour = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                if (drawn.getPixel(x, y) == Color.parseColor("#f47b1e")) inColour++;
            }
        }
        assertTrue(inColour > 50);
        // The chosen typeface is also expected to be left in BitmapStore.
        assertEquals(BitmapStore.textTypeface, text.typeface);
    }

    @Test
    public void backOrEmptyTextAddsNoSticker() throws Exception {
        PreviewActivity preview = startPreview();
        int children = PreviewActivity.saveBlockLayout.getChildCount();
        ShadowActivity.IntentForResult request = openText(preview);
        TextActivity back = Robolectric.buildActivity(TextActivity.class, request.intent).setup().get();
        back.labelEdit.setText("Hi");
        // Leaving with back, even with text typed, must add no sticker.
        back.onBackPressed();
        shadowOf(preview).receiveResult(request.intent, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
        TextActivity empty = Robolectric.buildActivity(TextActivity.class, request.intent).setup().get();
        empty.labelEdit.setText("Hi");
        // Typing and then clearing checks that the label follows the edit box down to empty, and
        // done with empty text must add nothing either.
        empty.labelEdit.setText("");
        assertEquals("", empty.labelView.getText().toString());
        shadowOf(empty).clickMenuItem(R.id.done);
        shadowOf(preview).receiveResult(request.intent, shadowOf(empty).getResultCode(), shadowOf(empty).getResultIntent());
        // Neither result is expected to add a child to the composition layout.
        assertEquals(children, PreviewActivity.saveBlockLayout.getChildCount());
    }

    @Test
    public void colourPickerColoursTheLabel() {
        TextActivity text = Robolectric.buildActivity(TextActivity.class).setup().get();
        text.colorPicker.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup content = picker.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(4).performClick();
        assertFalse(picker.isShowing());
        assertEquals(0xFFF44336, text.textColor);
        assertEquals(0xFFF44336, text.labelView.getCurrentTextColor());
    }

    @Test
    public void doneSavesTheCompositionAndOpensShare() throws Exception {
        PreviewActivity preview = startPreview();
        shadowOf(preview).clickMenuItem(R.id.done);
        // Done is expected to write the composition as a file under Saved Album and record its
        // path in BitmapStore.imagePath.
        File saved = new File(BitmapStore.imagePath);
        assertEquals("Saved Album", saved.getParentFile().getName());
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(PreviewActivity.saveBlockLayout.getWidth(), image.getWidth());
        // The saved image keeps the layout's width. Pixel (1, 1) shows the border1 dress, row 40
        // at mid-width shows the bg5 background, and the centre shows the magenta cut-out.
        assertEquals(colorOf(R.drawable.border1), image.getPixel(1, 1));
        assertEquals(colorOf(R.drawable.bg5), image.getPixel(image.getWidth() / 2, 40));
        assertEquals(Color.MAGENTA, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
        assertEquals(ShareActivity.class.getName(), nextName(preview));
    }

    @Test
    public void aFailedSaveSaysSoAndStaysInTheEditor() throws Exception {
        PreviewActivity preview = startPreview();
        // a file where the album folder should be
        new File(Environment.getExternalStorageDirectory(), "Cut Out Photo Changer/Saved Album").createNewFile();
        // A known earlier path lets the test see that a failed save leaves it unchanged.
        BitmapStore.imagePath = "earlier.png";
        shadowOf(preview).clickMenuItem(R.id.done);
        // A file standing where the album folder belongs makes the save fail. The editor must show
        // a toast, keep the old path and start nothing.
        assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
        assertEquals("earlier.png", BitmapStore.imagePath);
        assertNull(next(preview));
    }

    @Test
    public void leavingTheEditorAsksAndClosesAddPhotoToo() throws Exception {
        // Built first so that it becomes AddPhotoActivity.activity, which leaving the editor is
        // expected to finish as well.
        Activity addPhoto = Robolectric.buildActivity(AddPhotoActivity.class).setup().get();
        PreviewActivity preview = startPreview();
        preview.onBackPressed();
        // List item 1 of the leave dialog keeps the editor open, while item 0 leaves it and
        // finishes the add-photo screen too.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        assertFalse(preview.isFinishing());
        preview.onBackPressed();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        assertTrue(preview.isFinishing());
        assertTrue(addPhoto.isFinishing());
    }
}
