package app.imaging.crop.tasks;

import android.graphics.Rect;
import android.graphics.RectF;

import app.imaging.crop.model.CropHelper;
import app.imaging.crop.model.RotatableBitmap;

import com.jaldator.cutoutphotochanger.Activity.Crop_Activity;

/**
 * Creates the default crop area once the image is shown: centred, four fifths of the image's
 * shorter side, shaped aspectX:aspectY.
 */
public class CropRunnable implements Runnable {

    public Crop_Activity.PendingCrop pendingCrop;

    public CropRunnable(Crop_Activity.PendingCrop pendingCrop) {
        this.pendingCrop = pendingCrop;
    }

    @Override
    public void run() {
        Crop_Activity activity = pendingCrop.activity;
        RotatableBitmap image = activity.bitmapHolder;
        if (image == null || image.bitmap == null) {
            return;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int cropWidth = Math.min(width, height) * 4 / 5;
        int cropHeight = cropWidth;
        boolean fixedAspect = activity.aspectX != 0 && activity.aspectY != 0;
        if (fixedAspect) {
            if (activity.aspectX > activity.aspectY) {
                cropHeight = cropWidth * activity.aspectY / activity.aspectX;
            } else {
                cropWidth = cropHeight * activity.aspectX / activity.aspectY;
            }
        }
        float x = (width - cropWidth) / 2f;
        float y = (height - cropHeight) / 2f;
        CropHelper helper = new CropHelper(activity.cropView);
        helper.setup(activity.cropView.getCropMatrix(), new Rect(0, 0, width, height),
                new RectF(x, y, x + cropWidth, y + cropHeight), fixedAspect);
        activity.cropView.cropAreas.add(helper);
        activity.cropHelper = helper;
        activity.cropView.invalidate();
    }
}
