package app.cutout.core.listeners;

import android.graphics.Typeface;
import android.view.View;

import com.jaldator.cutoutphotochanger.Activity.TextActivity;

/**
 * A tap on font i: the label takes that font, and the activity keeps it.
 */
public class FontClickListener implements View.OnClickListener {

    public TextActivity activity;
    public int index;

    public FontClickListener(TextActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.typeface = Typeface.createFromAsset(activity.getAssets(), activity.fontPaths[index]);
        activity.labelView.setTypeface(activity.typeface, activity.textStyle);
    }
}
