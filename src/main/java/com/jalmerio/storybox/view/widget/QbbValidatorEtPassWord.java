package com.jalmerio.storybox.view.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * The same input with a clear button for a code of letters and digits, of any length.
 */
public class QbbValidatorEtPassWord extends QbbValidatorEt {
    public QbbValidatorEtPassWord(Context context) {
        this(context, null);
    }

    public QbbValidatorEtPassWord(Context context, AttributeSet attrs) {
        super(context, attrs);
        getQbbValidatorEt().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        getQbbValidatorEt().setFilters(new InputFilter[0]);
    }
}
