/*
 * Builds, in code, a horizontal row holding a single-line phone-number EditText and a "×" clear
 * button. The constructor reads android:hint from the XML attributes and sets up the field. It
 * also adds a TextWatcher so the button shows only while the field has text. Tapping the button
 * empties the field, and the same watcher then hides the button again. getQbbValidatorEt exposes
 * the field so callers and subclasses can change its input type or filters after construction.
 */
package com.jalmerio.storybox.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmerio.storybox.R;

/**
 * Phone number input: an EditText (id qbbValidatorEt, up to 11 digits, hint from android:hint)
 * with a clear button that shows while there is text.
 */
public class QbbValidatorEt extends LinearLayout {
    private final EditText qbbValidatorEt;

    public QbbValidatorEt(Context context) {
        this(context, null);
    }

    public QbbValidatorEt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Only android:hint is requested, so index 0 of the TypedArray is the hint; recycle must
        // come after the read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        qbbValidatorEt = new EditText(context);
        // A view with an id has its text saved and restored with the view hierarchy state.
        qbbValidatorEt.setId(R.id.qbbValidatorEt);
        qbbValidatorEt.setHint(a.getText(0));
        a.recycle();
        qbbValidatorEt.setBackground(null);
        qbbValidatorEt.setSingleLine();
        qbbValidatorEt.setInputType(InputType.TYPE_CLASS_PHONE);
        // The length filter also applies to setText, so a longer string passed to setPhone is cut
        // to its first 11 characters.
        qbbValidatorEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // Width 0 with weight 1 gives the field all the width the clear button leaves.
        addView(qbbValidatorEt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        final TextView clear = new TextView(context);
        clear.setText("×");
        clear.setTextSize(20);
        clear.setTextColor(Color.parseColor("#BBBBBB"));
        clear.setPadding(20, 0, 20, 0);
        // The field starts empty, so the button starts hidden; afterTextChanged is the only place
        // that shows it.
        clear.setVisibility(GONE);
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                qbbValidatorEt.setText("");
            }
        });
        addView(clear);
        qbbValidatorEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs for typing, for setPhone and for the clear button's setText(""), so
                // any change to empty text hides the button.
                clear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
    }

    public EditText getQbbValidatorEt() {
        return qbbValidatorEt;
    }

    public void setPhone(String phone) {
        qbbValidatorEt.setText(phone);
    }
}
