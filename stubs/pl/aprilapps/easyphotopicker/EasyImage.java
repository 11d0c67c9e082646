// Stand-in for EasyImage of pl.aprilapps.easyphotopicker (not served here): opens the camera or the gallery through intents.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class EasyImage {
    private static final int REQ_TAKE_PICTURE = 7458;
    private static final int REQ_PICK_PICTURE_FROM_GALLERY = 7459;

    public static void openCamera(Activity activity, int type) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_TAKE_PICTURE);
    }

    public static void openGallery(Activity activity, int type) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_PICK_PICTURE_FROM_GALLERY);
    }
}
