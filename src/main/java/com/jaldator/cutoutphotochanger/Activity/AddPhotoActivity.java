package com.jaldator.cutoutphotochanger.Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldator.cutoutphotochanger.R;

/**
 * Lets the user pick a photo from the gallery and hands its file path on to Crop_Activity.
 */
public class AddPhotoActivity extends AppCompatActivity {

    /**
     * Static, so the editor can close this screen when it is left.
     */
    public static Activity activity;

    /** The request code Crop_Activity also reads a gallery pick under. */
    public static final int PICK_IMAGE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addphoto);
        activity = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Photo");

        findViewById(R.id.gallery_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            // The picked image's file path, read from the media store's data column.
            Uri selectedImage = data.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePath, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                String picturePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
                cursor.close();

                Intent intent = new Intent(this, Crop_Activity.class);
                intent.putExtra("path", picturePath);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
