package com.cutout.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A movable sticker on the preview: the bitmap at the given size. A touch selects it, shown by a
 * frame, and a drag moves it; deselect() hides the frame.
 */
public class StickerView extends RelativeLayout {

    public ImageView imageView;
    public GradientDrawable frame = new GradientDrawable();
    public float lastX, lastY;

    public StickerView(Context context, Bitmap bitmap, int width, int height) {
        super(context);
        setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frame.setColor(Color.TRANSPARENT);
        frame.setStroke(4, Color.CYAN);
        select();
    }

    public void select() {
        setBackground(frame);
    }

    public void deselect() {
        setBackground(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                break;
            case MotionEvent.ACTION_UP:
                // the click closes the panels and deselects every sticker, then this one is selected
                performClick();
                select();
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
