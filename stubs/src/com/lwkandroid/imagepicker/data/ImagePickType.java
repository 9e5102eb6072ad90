// Small replacement for the lwkandroid ImagePicker: how many images a pick may return.
package com.lwkandroid.imagepicker.data;

public enum ImagePickType {
    SINGLE, MULTI
}
