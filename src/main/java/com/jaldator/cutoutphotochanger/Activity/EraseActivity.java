package com.jaldator.cutoutphotochanger.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cutout.app.utils.BitmapStore;
import com.jaldator.cutoutphotochanger.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the traced area; a finger drag erases what it passes over. Done keeps the result as the
 * cut-out, writes it into the crop history and opens the editor.
 */
public class EraseActivity extends AppCompatActivity {

    public EraseView eraseView;
    public RelativeLayout eraseLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Erase");

        eraseLayout = findViewById(R.id.erase_layout);
        eraseView = new EraseView(this, BitmapStore.croppedBitmap);
        eraseLayout.addView(eraseView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            BitmapStore.cropBitmap = eraseView.bitmap;
            // The cut-out joins the history the editor lists, in "Cut Out Photo Changer/Crop History".
            File historyDir = new File(new File(Environment.getExternalStorageDirectory(), "Cut Out Photo Changer"), "Crop History");
            historyDir.mkdirs();
            File file = new File(historyDir, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                eraseView.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                Log.e("EraseActivity", "cannot save " + file, e);
            }
            startActivity(new Intent(this, PreviewActivity.class));
            finish();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Draws a mutable copy of the bitmap fitted to the view; a drag clears the pixels under it.
     */
    public static class EraseView extends View {

        public Bitmap bitmap;
        public Canvas bitmapCanvas;
        public Matrix matrix = new Matrix();
        public Matrix inverse = new Matrix();
        public Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public float[] last = new float[2];

        public EraseView(Context context, Bitmap source) {
            super(context);
            bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
            bitmapCanvas = new Canvas(bitmap);
            erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            erasePaint.setStyle(Paint.Style.STROKE);
            erasePaint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            matrix.invert(inverse);
            // the brush is 40 view pixels wide whatever the scale
            erasePaint.setStrokeWidth(inverse.mapRadius(40f));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, matrix, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] point = {event.getX(), event.getY()};
            inverse.mapPoints(point);
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                last = point;
            }
            bitmapCanvas.drawLine(last[0], last[1], point[0], point[1], erasePaint);
            last = point;
            invalidate();
            return true;
        }
    }
}
