// Small replacement for the lwkandroid ImagePicker: the thumbnail displayer the app names (the system gallery picker draws its own thumbnails).
package com.lwkandroid.imagepicker.utils;

public class GlideImagePickerDisplayer {
}
