package com.bytedance.bdtracker;

import java.util.regex.Pattern;

/**
 * Finds the emoji that lie inside the basic plane (arrows, technical and miscellaneous symbols,
 * dingbats, stars, variation selector and joiner), which a check for surrogate pairs lets through.
 */
public class EmojiDetector {
    private static final Pattern EMOJI = Pattern.compile(
            "[\u2190-\u21ff\u2300-\u23ff\u24c2\u25aa-\u25fe\u2600-\u27bf\u2934\u2935\u2b00-\u2bff\u3030\u303d\u3297\u3299\ufe0f\u200d]");

    public boolean containsEmoji(String text) {
        return text != null && EMOJI.matcher(text).find();
    }
}
