// Small replacement for the lwkandroid ImagePicker: the pick request the app builds; ImagePickerActivity does the pick.
package com.lwkandroid.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;

public class ImagePicker {
    /** The result key: a ParcelableArrayList of ImageBean. */
    public static final String INTENT_RESULT_DATA = "ImageBeans";
    private final Intent intent = new Intent();

    public ImagePicker pickType(ImagePickType type) {
        intent.putExtra("pickType", type);
        return this;
    }

    public ImagePicker maxNum(int maxNum) {
        intent.putExtra("maxNum", maxNum);
        return this;
    }

    /** A camera tile in the picker; the system gallery picker used here offers none. */
    public ImagePicker needCamera(boolean needCamera) {
        intent.putExtra("needCamera", needCamera);
        return this;
    }

    /** Crop settings; like the library, they apply to single picks only, and this replacement does not crop. */
    public ImagePicker doCrop(int aspectX, int aspectY, int outputX, int outputY) {
        intent.putExtra("crop", new int[]{aspectX, aspectY, outputX, outputY});
        return this;
    }

    public ImagePicker displayer(GlideImagePickerDisplayer displayer) {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        intent.setClass(activity, ImagePickerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
