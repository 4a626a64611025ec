package app.cutout.core.listeners;

import android.graphics.Color;
import android.view.View;

import com.jaldator.cutoutphotochanger.Activity.TextActivity;

/**
 * A tap on colour swatch i: the label takes that colour, and the activity keeps it.
 */
public class ColorClickListener implements View.OnClickListener {

    public TextActivity activity;
    public int index;

    public ColorClickListener(TextActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.colorIndex = index;
        activity.textColor = Color.parseColor(activity.colors[index]);
        activity.labelView.setTextColor(activity.textColor);
    }
}
