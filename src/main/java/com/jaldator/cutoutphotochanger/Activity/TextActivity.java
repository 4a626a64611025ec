/*
 * Lets the user type a caption and pick a font and color for it, with a live preview in labelView.
 * onCreate builds a row of font samples from fontPaths and a row of color swatches from colors,
 * giving each view its array index through a FontClickListener or ColorClickListener. It also
 * wires the picker button to ColorPickerDialog. Each edit copies the text into labelView with the
 * current typeface and textStyle. Done writes textColor and typeface into BitmapStore's static
 * fields and returns the text in the launching intent under the extra "TADA", while back returns
 * the same result code with an empty "TADA".
 */
package com.jaldator.cutoutphotochanger.Activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.cutout.core.listeners.ColorClickListener;
import app.cutout.core.listeners.FontClickListener;
import app.cutout.core.utils.ColorPickerDialog;
import com.cutout.app.utils.BitmapStore;

import com.jaldator.cutoutphotochanger.R;

public class TextActivity extends AppCompatActivity {

    public RelativeLayout colorPicker;
    public LinearLayout fontLayout, colorLayout;
    public EditText labelEdit;
    /**
     * Asset paths; a font view's position in its row equals its index here, which is the number
     * its FontClickListener receives.
     */
    public String[] fontPaths = new String[]{"fonts/Beyond Wonderland.ttf",
            "fonts/BrushScriptStd.otf",
            "fonts/FancyPantsNF.otf",
            "fonts/Fiddums Family.ttf",
            "fonts/Fortunaschwein_complete.ttf",
            "fonts/FUNDR__.TTF",
            "fonts/HoboStd.otf",
            "fonts/hotpizza.ttf",
            "fonts/micross.ttf",
            "fonts/NuevaStd-Bold.otf",
            "fonts/NuevaStd-BoldCond.otf",
            "fonts/NuevaStd-BoldCondItalic.otf",
            "fonts/NuevaStd-Cond.otf",
            "fonts/NuevaStd-CondItalic.otf",
            "fonts/NuevaStd-Italic.otf",
            "fonts/Road_Rage.otf",
            "fonts/Scratch X.ttf",
            "fonts/segoepr.ttf",
            "fonts/segoeprb.ttf",
            "fonts/TEXAT BOLD PERSONAL USE__.otf",
            "fonts/Trumpit.otf"};
    public String[] colors;
    public TextView labelView;
    /**
     * Starts null; a null face given to setTypeface yields the view's default face.
     */
    public Typeface typeface;
    /**
     * Full display height in pixels. Both option rows and the picker button are sized as a twelfth
     * of it, e.g. 1920 / 12 = 160 px.
     */
    public int screenHeight;
    public int textColor;
    public int textStyle;
    public int colorIndex;

    public static void openColorPicker(TextActivity textActivity) {

        textActivity.showColorDialog();
    }

    @Override
    public void onBackPressed() {
        // The result code is the same as Done's; only the empty extra differs.
        getIntent().putExtra("TADA", "");
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addtextactivity);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        this.screenHeight = displaymetrics.heightPixels;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Add Text");
        getSupportActionBar().setElevation(0.0f);
        HorizontalScrollView fontScrollView = (HorizontalScrollView) findViewById(R.id.font_scrollView);
        fontLayout = (LinearLayout) findViewById(R.id.font_scrolllinear);
        HorizontalScrollView colorScrollView = (HorizontalScrollView) findViewById(R.id.color_scrollView);
        colorLayout = (LinearLayout) findViewById(R.id.color_scrolllinear);
        colorPicker = (RelativeLayout) findViewById(R.id.colorPicker);
        colorPicker.getLayoutParams().width = screenHeight / 12;
        colorPicker.getLayoutParams().height = screenHeight / 12;
        colorPicker.setBackgroundResource(R.drawable.colorpicker);
        colorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openColorPicker(TextActivity.this);
            }
        });
        // Swatch colors; a swatch's position equals its index here, which is the number its
        // ColorClickListener receives.
        colors = new String[]{"#b1bc20", "#71c9ca", "#f47b1e",
                "#f02e25", "#ee028b", "#00a4e4",
                "#ffd004", "#ff5d04", "#ec407a",
                "#ab46bc", "#26c7db", "#ffc928", "#9ccc66"};
        // Both rows are built only after fontLayout, colorLayout and screenHeight are set, because
        // the builders read them.
        addFontViews(fontPaths);
        addColorViews(colors);
        // Initial text color, used by the preview and written to BitmapStore on Done unless it is
        // changed first.
        textColor = Color.parseColor("#31394C");
        // The style is applied together with typeface each time the text
        // changes.
        textStyle = Typeface.NORMAL;
        labelView = this.findViewById(R.id.label);
        labelView.setText("");
        labelView.setTextColor(textColor);
        labelView.setTypeface(typeface);
        labelEdit = (EditText) findViewById(R.id.editText_label);
        labelEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                Log.e("char", "" + s.toString());
                // When the field is emptied, the label is emptied too and the typeface is reset to
                // the default.
                if (s.toString().length() == 0) {

                    labelView.setText("");
                    labelView.setTypeface(Typeface.DEFAULT);
                } else {


                    labelView.setText("" + s.toString());
                    // typeface and textStyle are read at each change, so the preview uses whatever
                    // they hold at that moment.
                    labelView.setTypeface(typeface, textStyle);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.done_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.done) {
            // Color and face travel through BitmapStore's static fields, and the text travels
            // through the intent extra.
            BitmapStore.textColor = textColor;
            BitmapStore.textTypeface = typeface;
            getIntent().putExtra("TADA", labelView.getText().toString());
            setResult(RESULT_OK, getIntent());
            finish();
        }
        // The Done branch does not return; control goes on to this check and then to the
        // superclass call.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    public final void showColorDialog() {

        // The dialog receives colorIndex and reports each pick through the listener, which updates
        // textColor and the preview at once.
        ColorPickerDialog dialog = new ColorPickerDialog(this,
                colorIndex, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color, Boolean isRecent) {
                textColor = color;
                labelView.setTextColor(color);
            }
        });
        dialog.show();
    }

    public void addFontViews(String[] arr) {
        // Existing children are removed first, so calling this again rebuilds the row instead of
        // appending a second set.
        fontLayout.removeAllViews();
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < arr.length; i++) {
            View view = inflator.inflate(R.layout.font_gallery, null);
            RelativeLayout linearLay = view.findViewById(R.id.mainRelative);
            // Each sample is as wide as its text and a twelfth of the screen height tall, with 10
            // px side margins and 3 px top and bottom margins.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, screenHeight / 12);
            layoutParams.setMargins(10, 3, 10, 3);
            linearLay.setLayoutParams(layoutParams);
            TextView labelText = view.findViewById(R.id.font_TextView);
            labelText.setText("ABC");
            labelText.setTextSize(15);
            labelText.setTextColor(getResources().getColor(R.color.colorPrimary));
            // Each font is loaded from assets to preview its own sample. This local shadows the
            // typeface field, which stays untouched.
            Typeface typeface = Typeface.createFromAsset(getAssets(), arr[i]);
            labelText.setTypeface(typeface);
            linearLay.setBackgroundColor(Color.TRANSPARENT);
            // The listener goes on the inflated root view and receives the font's index i.
            view.setOnClickListener(new FontClickListener(this, i));
            fontLayout.addView(view);
        }
    }

    public void addColorViews(String[] arr) {
        colorLayout.removeAllViews();
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < arr.length; i++) {
            View view = inflator.inflate(R.layout.font_gallery, null);
            RelativeLayout linearLay = view.findViewById(R.id.mainRelative);
            // Swatches are squares a twelfth of the screen height on a side, with 3 px margins.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenHeight / 12, screenHeight / 12);
            layoutParams.setMargins(3, 3, 3, 3);
            linearLay.setLayoutParams(layoutParams);
            TextView labelText = view.findViewById(R.id.font_TextView);
            // The font item layout is reused with its text hidden, leaving only the colored
            // background.
            labelText.setVisibility(View.GONE);
            linearLay.setBackgroundColor(Color.parseColor(arr[i]));
            // Unlike the font row, the listener sits on the inner layout; it receives the color's
            // index i.
            linearLay.setOnClickListener(new ColorClickListener(this, i));
            colorLayout.addView(view);
        }
    }
}
