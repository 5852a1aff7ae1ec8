package com.telroria.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.telroria.app.datastructure.Pic;
import com.ralnolia.pive.R;

import java.io.File;

/**
 * Gets a picture from the camera or the gallery, resizes it and opens the composer that replies
 * with it to a Pic.
 */
public final class UploadManager {

    private UploadManager() {
    }

    /**
     * Returns the Uri that the camera writes to; the caller keeps it for onActivityResult.
     */
    public static Uri dispatchTakePictureIntent(Activity activity) {
        Uri pictureUri = Uri.fromFile(Util.getTempPic(activity, false));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        activity.startActivityForResult(intent, RequestCode.FROM_CAMERA);
        return pictureUri;
    }

    public static void dispatchChoosePictureIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(
                Intent.createChooser(intent, activity.getString(R.string.select_picture)),
                RequestCode.FROM_GALLERY);
    }

    public static void handleCameraPicture(Activity activity, Uri pictureUri, Pic pic,
                                           boolean fromItem) {
        Uri resizedUri = Util.resizeUri(activity, pictureUri);
        Util.deleteTempPic(pictureUri);
        compose(activity, resizedUri, pic, fromItem);
    }

    public static void handleGalleryPicture(Activity activity, Uri imageUri, Pic pic,
                                            boolean fromItem) {
        File file = Util.createFileIfNecessary(activity, imageUri);
        if (file != null) {
            compose(activity, Util.resizeUri(activity, Uri.fromFile(file)), pic, fromItem);
        }
    }

    /**
     * The item screen starts the composer for a result, so that it refreshes after the upload.
     */
    private static void compose(Activity activity, Uri imageUri, Pic pic, boolean fromItem) {
        if (imageUri == null) {
            return;
        }
        Intent intent = ComposerActivity.createIntent(activity, imageUri, pic);
        if (fromItem) {
            activity.startActivityForResult(intent, RequestCode.COMPOSE_SUCCESSFULLY);
        } else {
            activity.startActivity(intent);
        }
    }
}
