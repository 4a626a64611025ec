/*
 * Shows a bitmap unscaled at the view's top-left corner, records one finger stroke as a drawn path
 * plus a list of integer points, and cuts the enclosed pixels out of the bitmap. Each touch-down
 * discards the previous stroke and lifting the finger closes it. Because the bitmap is drawn at
 * 0,0 without scaling, view coordinates and bitmap pixels coincide, so the path can be used
 * directly as a mask.
 */
package com.jaldator.cutoutphotochanger.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the bitmap at its own size and lets a finger trace a free outline over it.
 */
public class CropingView extends View {

    public Bitmap bitmap;
    /**
     * The path's vertices truncated to int; here only its size is read, to require at least three
     * before cutting.
     */
    public List<Point> points = new ArrayList<>();
    public Path path = new Path();
    public Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropingView(Context context) {
        super(context);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(5f);
        outlinePaint.setColor(Color.RED);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /** The traced points, in the bitmap's pixels. */
    public List<Point> getPoints() {
        return points;
    }

    public void reset() {
        points.clear();
        path.reset();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        canvas.drawPath(path, outlinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starting a new stroke clears the old one, so the view holds at most one outline.
                reset();
                path.moveTo(x, y);
                points.add(new Point((int) x, (int) y));
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                points.add(new Point((int) x, (int) y));
                break;
            case MotionEvent.ACTION_UP:
                path.close();
                break;
        }
        invalidate();
        return true;
    }

    /**
     * The pixels inside the outline, cut to its bounds and transparent outside it; null when the
     * outline encloses nothing of the bitmap.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || points.size() < 3) {
            return null;
        }
        // Works on a closed copy, so a stroke not yet closed by ACTION_UP still yields an area and
        // the path on screen stays as it is.
        Path outline = new Path(path);
        outline.close();
        RectF bounds = new RectF();
        outline.computeBounds(bounds, true);
        Rect area = new Rect();
        bounds.roundOut(area);
        // Clips the rounded-out bounds to the bitmap. For example, an outline with bounds 40..280
        // on both axes over a 300 x 300 bitmap keeps a 240 x 240 area. intersect returns false
        // when there is no overlap.
        if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifts drawing so that the area's top-left corner lands at the result's origin.
        canvas.translate(-area.left, -area.top);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawPath(outline, paint);
        // SRC_IN keeps bitmap pixels only where the anti-aliased path was painted, so everything
        // outside the outline stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
