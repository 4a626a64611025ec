package com.jaldator.cutoutphotochanger.Crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.imaging.crop.model.CropHelper;
import app.imaging.crop.model.RotatableBitmap;

import java.util.ArrayList;

/**
 * Shows the image, turned by its rotation and fitted to the view, draws the crop areas over it and
 * lets a finger move or resize them.
 */
public class CropImageView extends ImageView {

    public ArrayList<CropHelper> cropAreas = new ArrayList<>();
    public RotatableBitmap bitmapDisplayed = new RotatableBitmap(null, 0);
    /** Fits the turned image in the view. */
    public Matrix baseMatrix = new Matrix();
    /** The zoom on top of the fit. */
    public Matrix suppMatrix = new Matrix();

    public CropHelper motionArea;
    public int motionEdge;
    public float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setImage(Bitmap bitmap, boolean resetZoom) {
        setImage(new RotatableBitmap(bitmap, 0), resetZoom);
    }

    public void setImage(RotatableBitmap image, boolean resetZoom) {
        bitmapDisplayed = image != null ? image : new RotatableBitmap(null, 0);
        setImageBitmap(bitmapDisplayed.bitmap);
        resetView(true, resetZoom);
    }

    public void clearImage() {
        setImage((RotatableBitmap) null, true);
    }

    /**
     * @param refit     fits the image to the view again
     * @param resetZoom drops the zoom
     */
    public void resetView(boolean refit, boolean resetZoom) {
        if (refit) {
            baseMatrix.reset();
            if (bitmapDisplayed.bitmap != null && getWidth() > 0 && getHeight() > 0) {
                float scale = Math.min((float) getWidth() / bitmapDisplayed.getWidth(),
                        (float) getHeight() / bitmapDisplayed.getHeight());
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((getWidth() - bitmapDisplayed.getWidth() * scale) / 2f,
                        (getHeight() - bitmapDisplayed.getHeight() * scale) / 2f);
            }
        }
        if (resetZoom) {
            suppMatrix.reset();
        }
        Matrix cropMatrix = getCropMatrix();
        Matrix imageMatrix = bitmapDisplayed.getMatrix();
        imageMatrix.postConcat(cropMatrix);
        setImageMatrix(imageMatrix);
        for (CropHelper area : cropAreas) {
            area.setMatrix(cropMatrix);
        }
        invalidate();
    }

    /** From the coordinates of the turned image to the view's. */
    public Matrix getCropMatrix() {
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(suppMatrix);
        return matrix;
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        resetView(true, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropHelper area : cropAreas) {
            area.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                for (CropHelper area : cropAreas) {
                    int edge = area.getHit(event.getX(), event.getY());
                    if (edge != CropHelper.GROW_NONE) {
                        motionArea = area;
                        motionEdge = edge;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionArea != null) {
                    motionArea.handleMotion(motionEdge, event.getX() - lastX, event.getY() - lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                motionArea = null;
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
