package com.cutout.app.listener;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.cutout.app.utils.BitmapStore;
import com.jaldator.cutoutphotochanger.Activity.PreviewActivity;
import com.jaldator.cutoutphotochanger.R;

/**
 * A click on history item N puts that earlier cut-out in place of the one on the preview.
 */
public class HistoryItemClickListener implements View.OnClickListener {

    public PreviewActivity.HistoryAdapter adapter;
    public int position;

    public HistoryItemClickListener(PreviewActivity.HistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PreviewActivity.resetPanels();
        ImageView cropImage = PreviewActivity.saveBlockLayout.findViewById(R.id.crop_imageView);
        cropImage.setImageBitmap(BitmapFactory.decodeFile(BitmapStore.historyPaths.get(position)));
    }
}
