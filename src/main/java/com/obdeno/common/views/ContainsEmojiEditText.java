/*
 * Edit text that refuses inserted characters judged to be emoji: it restores the text saved before
 * the change and shows a short toast, and it passes other edits to an optional
 * TextChildChangeListener. One TextWatcher, added by each constructor, does the work.
 * beforeTextChanged saves the text and the selection end. onTextChanged then cuts the inserted run
 * at that position and tests it with the static char-range check and then with EmojiDetector. The
 * ignoreNextChange flag lives across calls, so the one text change caused by an EmojiDetector
 * rollback is skipped.
 */
package com.obdeno.common.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.bytedance.bdtracker.EmojiDetector;
import com.obdeno.common.util.Logger;

public class ContainsEmojiEditText extends AppCompatEditText {
    //避免重复进行onTextChanged操作时的标识
    private boolean ignoreNextChange;
    private Context context;
    /**
     * One toast is reused for every message, so repeated rejections replace the shown text instead
     * of queuing new toasts.
     */
    private Toast toast;

    /*保存变化前的文本，当输入了emoji表情时，
     需要重新设置文本内容，此时重新设置的文本内容为变化前的文本内容*/
    private String lastText;
    /*光标的位置，主要用于记录进行beforeTextChanged操作时光标的位置信息，
        进而在onTextChanged中获取输入的字符*/
    private int cursorPosition = 0;

    private EmojiDetector emojiDetector = new EmojiDetector();

    private TextChildChangeListener textChildChangeListener;

    public ContainsEmojiEditText(Context context) {
        super(context);
        this.context = context;
        addTextWatcher();
    }
    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addTextWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addTextWatcher();
    }

    /**
     * 设置EditText限制输入的字数
     */
    public void setEtCoustomLength(int length){
        // Any filters already set are replaced by this single length filter; a length of zero or
        // less leaves the current filters as they are.
        if(length > 0){
            InputFilter[] filters = {new InputFilter.LengthFilter(length)};
            ContainsEmojiEditText.this.setFilters(filters);
        }
    }


    private void addTextWatcher() {
        //添加对Emoji表情状态下各种操作时的监听
        addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                /*标记是否需要忽略接下来的onTextChanged事件
                  因为当输入表情时，需要在edittext中改变表情，
                  这时就需要忽略由于编辑表情而引起的onTextChanged事件*/
                if (!ignoreNextChange) {
                    //获取光标的位置信息
                    cursorPosition = getSelectionEnd();
                    lastText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!ignoreNextChange) {
                    // A count below 1 means nothing was inserted, as for a deletion, so there is
                    // nothing to test and the listener is told at once.
                    if(count<1){
                        if(textChildChangeListener!=null){
                            textChildChangeListener.onTextChanged2();
                        }
                        return;
                    }

                    /*获取当前正在输入的字符*/
                    if ((cursorPosition + count) > s.length()) {
                        // Guards the subSequence below: cursorPosition is the selection end before
                        // the edit, and if the new text is shorter than that position plus count
                        // the range would fall outside it.
                        return;
                    }

                    // Example: text "ab" with the cursor at 2; the user enters an emoji stored as
                    // a surrogate pair, so count is 2 and the run is s[2..4).
                    CharSequence contentText = s.subSequence(cursorPosition, cursorPosition + count);
                    // Each surrogate half lies outside the ranges allowed by isEmojiCharacter, so
                    // a surrogate-pair character is caught here. ignoreNextChange is not set on
                    // this path, so the setText call passes through this watcher again.
                    if (containsEmoji(contentText.toString())) {
                        showToast("不支持输入Emoji表情符号");
                        ContainsEmojiEditText.this.setText(lastText);
                    } else {
                        if(emojiDetector.containsEmoji(contentText.toString())){
                            // Set before setText so the onTextChanged fired by setText lands in
                            // the else branch below and only clears the flag.
                            ignoreNextChange = true;
                            showToast("不支持输入Emoji表情符号");
                            ContainsEmojiEditText.this.setText(lastText);
                            // Moves the cursor to the end of the restored text so typing continues
                            // after it.
                            CharSequence t= ContainsEmojiEditText.this.getText();
                            if (t instanceof Spannable) {
                                Spannable spanText = (Spannable)t;
                                Selection.setSelection(spanText, t.length());
                            }
                        }else if(textChildChangeListener!=null){
                            textChildChangeListener.onTextChanged2();
                        }
                    }
                } else {
                    /*因为设置了新的文本，因此会引起onTextChanged事件，
                    这时需要忽略因替换表情字符而引起的onTextChanged事件*/
                    ignoreNextChange = false;
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, including rollbacks and the setText that performs them.
                if(textChildChangeListener!=null){
                    textChildChangeListener.onAfterTextChanged(editable);
                }
            }

        });
    }


    public void setTextChildChangeListener(TextChildChangeListener textChildChangeListener) {
        this.textChildChangeListener = textChildChangeListener;
    }

    //包含表情返回true
    public static boolean containsEmoji(String source) {
        // Returns true as soon as one char fails isEmojiCharacter; an empty string returns false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }
    /**
     * 判断是否是Emoji
     * @param codePoint 比较的单个字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        Logger.log("isEmojiCharacter = " + codePoint);
        // Returns true for chars in the listed ranges, which containsEmoji treats as allowed. A
        // char holds at most 0xFFFF, so the last range never matches. Control chars other than
        // tab, newline and carriage return return false, as do surrogates 0xD800–0xDFFF and
        // 0xFFFE–0xFFFF.
        if (codePoint == 0x0) {
            return true;
        } else if (codePoint == 0x9) {
            return true;
        } else if (codePoint == 0xA) {
            return true;
        } else if (codePoint == 0xD) {
            return true;
        } else if (codePoint >= 0x20 && codePoint <= 0xD7FF) {
            return true;
        } else if (codePoint >= 0xE000 && codePoint <= 0xFFFD) {
            return true;
        } else if (codePoint >= 0x10000 && codePoint <= 0x10FFFF) {
            return true;
        }
        return false;
    }


    /**
     * 解决EditText和ScrollView共存
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // During a move the parent is asked not to intercept, so an enclosing scroll container
        // does not take the drag; returning false without calling super also keeps move events
        // from this view's own handling.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public void showToast(String msg){
        if(toast==null){
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }else{
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }


    /**
     * onTextChanged2 fires for accepted insertions and for deletions, and onAfterTextChanged fires
     * after every change.
     */
    public interface TextChildChangeListener {
        public void onAfterTextChanged(Editable s);
        public void onTextChanged2();
    }
}
