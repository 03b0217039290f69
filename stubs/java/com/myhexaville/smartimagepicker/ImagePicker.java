// Stand-in for com.myhexaville.smartimagepicker.ImagePicker (the image picker library is not
// served here). choosePicture starts the platform's image chooser (ACTION_GET_CONTENT, image/*);
// handleActivityResult copies the chosen image into the cache directory and hands the file's Uri
// to the listener. There is no camera capture and no cropping.
package com.myhexaville.smartimagepicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker {

    private static final String TAG = "ImagePicker";
    private static final int PICK_IMAGE_REQUEST_CODE = 7301;

    private final Activity activity;
    private final Fragment fragment;
    private final OnImagePickedListener listener;

    public ImagePicker(Activity activity, Fragment fragment, OnImagePickedListener listener) {
        this.activity = activity;
        this.fragment = fragment;
        this.listener = listener;
    }

    /**
     * No cropper is available here, so the aspect ratio is accepted and the image is handed over
     * uncropped.
     */
    public ImagePicker setWithImageCrop(int aspectRatioX, int aspectRatioY) {
        return this;
    }

    /**
     * There is no camera here, so only the image chooser is offered whatever includeCamera says.
     */
    public void choosePicture(boolean includeCamera) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (fragment != null) {
            fragment.startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
        } else {
            activity.startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
        }
    }

    public void handleActivityResult(int resultCode, int requestCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST_CODE || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        File file = copyToCache(data.getData());
        if (file != null) {
            listener.onImagePicked(Uri.fromFile(file));
        }
    }

    /**
     * This stand-in requests no permissions of its own, so there is no request to resume.
     */
    public void handlePermission(int requestCode, int[] grantResults) {
    }

    private File copyToCache(Uri source) {
        ContentResolver resolver = activity.getContentResolver();
        String mimeType = resolver.getType(source);
        String extension = mimeType != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) : null;
        File file = new File(activity.getCacheDir(),
                "picked_image_" + System.currentTimeMillis() + "." + (extension != null ? extension : "jpg"));
        try (InputStream in = resolver.openInputStream(source)) {
            if (in == null) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return file;
        } catch (IOException e) {
            Log.e(TAG, "Could not copy the picked image", e);
            file.delete();
            return null;
        }
    }

    public interface OnImagePickedListener {
        void onImagePicked(Uri imageUri);
    }
}
