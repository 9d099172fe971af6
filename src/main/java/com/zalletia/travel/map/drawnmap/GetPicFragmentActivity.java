package com.zalletia.travel.map.drawnmap;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zalletia.travel.base.BaseFragmentActivity;
import com.zalletia.travel.util.ImageUtils;

/**
 * A fragment activity that can get a picture from the camera or the gallery. The picture's file
 * path arrives in cameraFileName(String), which subclasses override; a cancelled pick delivers
 * nothing.
 */
public class GetPicFragmentActivity extends BaseFragmentActivity {

    protected static final int REQUEST_TAKE_PHOTO = 1;
    protected static final int REQUEST_PICK_PHOTO = 2;

    private static final String STATE_PHOTO_URI = "get_pic_photo_uri";

    /** Where the camera writes the photo being taken. */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable(STATE_PHOTO_URI);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may push this activity out of memory while the photo is taken.
        outState.putParcelable(STATE_PHOTO_URI, photoUri);
    }

    /** Takes a photo with the camera app into a new entry of the device's picture gallery. */
    public void getPicFromCamera() {
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /** Lets the user choose a picture of the gallery. */
    public void getPicFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK && photoUri != null) {
                cameraFileName(ImageUtils.getAbsoluteImagePath(this, photoUri));
            } else if (photoUri != null) {
                // No photo was taken: drop the empty gallery entry made for it.
                getContentResolver().delete(photoUri, null, null);
            }
            photoUri = null;
        } else if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            cameraFileName(ImageUtils.getAbsoluteImagePath(this, data.getData()));
        }
    }
}
