package app.imaging.crop.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop area: a rectangle in the coordinates of the shown (rotated) image, drawn on the view and
 * moved or resized by a finger.
 */
public class CropHelper {

    public static final int GROW_NONE = 1;
    public static final int GROW_LEFT_EDGE = 1 << 1;
    public static final int GROW_RIGHT_EDGE = 1 << 2;
    public static final int GROW_TOP_EDGE = 1 << 3;
    public static final int GROW_BOTTOM_EDGE = 1 << 4;
    public static final int MOVE = 1 << 5;

    /** How near to an edge, in view pixels, a touch grabs it. */
    public static final float HYSTERESIS = 20f;
    /** The smallest side, in view pixels. */
    public static final float MIN_SIZE = 25f;

    public View view;
    public Matrix matrix = new Matrix();
    public Rect imageRect;
    public RectF cropRect;
    public boolean maintainAspectRatio;
    public float aspectRatio;
    public Paint outlinePaint = new Paint();
    public Paint outsidePaint = new Paint();

    public CropHelper(View view) {
        this.view = view;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3f);
        outlinePaint.setColor(Color.WHITE);
        outsidePaint.setColor(0x88000000);
    }

    /**
     * @param matrix  from image to view coordinates
     * @param imageRect the whole image, the bounds of the area
     * @param cropRect the starting area, in image coordinates
     */
    public void setup(Matrix matrix, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
        this.matrix.set(matrix);
        this.imageRect = imageRect;
        this.cropRect = cropRect;
        this.maintainAspectRatio = maintainAspectRatio;
        this.aspectRatio = cropRect.width() / cropRect.height();
    }

    public void setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
    }

    /** The area in view coordinates. */
    public RectF getDrawRect() {
        RectF r = new RectF();
        matrix.mapRect(r, cropRect);
        return r;
    }

    public void draw(Canvas canvas) {
        RectF r = getDrawRect();
        canvas.drawRect(0, 0, canvas.getWidth(), r.top, outsidePaint);
        canvas.drawRect(0, r.bottom, canvas.getWidth(), canvas.getHeight(), outsidePaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, outsidePaint);
        canvas.drawRect(r.right, r.top, canvas.getWidth(), r.bottom, outsidePaint);
        canvas.drawRect(r, outlinePaint);
    }

    /**
     * Which edges a touch at view point x,y grabs, MOVE inside the area, or GROW_NONE.
     */
    public int getHit(float x, float y) {
        RectF r = getDrawRect();
        int edges = GROW_NONE;
        boolean vertical = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
        boolean horizontal = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
        if (Math.abs(r.left - x) < HYSTERESIS && vertical) edges |= GROW_LEFT_EDGE;
        if (Math.abs(r.right - x) < HYSTERESIS && vertical) edges |= GROW_RIGHT_EDGE;
        if (Math.abs(r.top - y) < HYSTERESIS && horizontal) edges |= GROW_TOP_EDGE;
        if (Math.abs(r.bottom - y) < HYSTERESIS && horizontal) edges |= GROW_BOTTOM_EDGE;
        if (edges == GROW_NONE && r.contains(x, y)) edges = MOVE;
        return edges;
    }

    /**
     * Moves or resizes the area by a finger movement of dx,dy view pixels.
     */
    public void handleMotion(int edge, float dx, float dy) {
        float scale = matrix.mapRadius(1f);
        dx /= scale;
        dy /= scale;
        if (edge == MOVE) {
            move(dx, dy);
            return;
        }
        if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) dx = 0;
        if ((edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) dy = 0;
        growBy(((edge & GROW_LEFT_EDGE) != 0 ? -1 : 1) * dx, ((edge & GROW_TOP_EDGE) != 0 ? -1 : 1) * dy);
    }

    public void move(float dx, float dy) {
        cropRect.offset(dx, dy);
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        view.invalidate();
    }

    /** Moves every side out by dx, dy (in by a negative one) about the centre, keeping the aspect ratio when it is fixed. */
    public void growBy(float dx, float dy) {
        if (maintainAspectRatio) {
            if (dx != 0) {
                dy = dx / aspectRatio;
            } else if (dy != 0) {
                dx = dy * aspectRatio;
            }
        }
        RectF r = new RectF(cropRect);
        float widthCap = (imageRect.width() - r.width()) / 2f;
        float heightCap = (imageRect.height() - r.height()) / 2f;
        if (dx > 0 && dx > widthCap) {
            dx = widthCap;
            if (maintainAspectRatio) dy = dx / aspectRatio;
        }
        if (dy > 0 && dy > heightCap) {
            dy = heightCap;
            if (maintainAspectRatio) dx = dy * aspectRatio;
        }
        r.inset(-dx, -dy);
        float min = MIN_SIZE / matrix.mapRadius(1f);
        if (r.width() < min || r.height() < min) {
            return;
        }
        r.offset(Math.max(0, imageRect.left - r.left), Math.max(0, imageRect.top - r.top));
        r.offset(Math.min(0, imageRect.right - r.right), Math.min(0, imageRect.bottom - r.bottom));
        cropRect.set(r);
        view.invalidate();
    }

    /**
     * The area in the pixels of the source image that was decoded at the given sample size.
     */
    public Rect getCropRect(int sampleSize) {
        return new Rect((int) (cropRect.left * sampleSize), (int) (cropRect.top * sampleSize),
                (int) (cropRect.right * sampleSize), (int) (cropRect.bottom * sampleSize));
    }
}
