/*
 * Shows text collapsed to a few lines with an ellipsis and toggles to full length on each tap that
 * is not on a link. setContent parses the raw string into plain text plus spans and installs one
 * ClickableSpan per span. A link tap sets a flag so that the view's own click handler skips one
 * toggle. parse first replaces bracketed links when needSelf is set, then adds web-address spans
 * that do not overlap them.
 */
package com.jalmerio.storybox.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text that shows COLLAPSED_LINES lines and opens fully (and closes again) on a tap. Web addresses
 * become links, and with setNeedSelf(true) so does "[text](link)", shown as text; a tap on a link
 * goes to the OnLinkClickListener.
 */
public class ExpandableTextView extends AppCompatTextView {
    public interface OnLinkClickListener {
        void onLinkClick(RichTextContent.SpanType spanType, String link, String text);
    }

    private static final int COLLAPSED_LINES = 4;
    /**
     * Group 1 is the bracket text and group 2 the parenthesised link; neither may contain its own
     * closing bracket, and either may be empty.
     */
    private static final Pattern SELF = Pattern.compile("\\[([^\\]]*)\\]\\(([^)]*)\\)");
    private String content;
    private boolean needSelf;
    /**
     * Starts collapsed and is flipped by each tap that is not on a link.
     */
    private boolean expanded;
    /**
     * Set by a link's onClick; the view's click handler skips the toggle while the flag is set and
     * then clears it.
     */
    private boolean linkClicked;
    private OnLinkClickListener linkClickListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Collapsed by default, with an ellipsis marking the cut-off text.
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        // Needed for taps to reach the ClickableSpan onClick methods.
        setMovementMethod(LinkMovementMethod.getInstance());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!linkClicked) {
                    expanded = !expanded;
                    // Integer.MAX_VALUE lifts the line limit while expanded.
                    setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
                }
                // Cleared on every click, so one link tap suppresses only one toggle.
                linkClicked = false;
            }
        });
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        // The raw string is kept so setNeedSelf can parse it again; null is stored as null but
        // shown as empty text.
        this.content = content;
        RichTextContent rich = parse(content == null ? "" : content);
        SpannableString text = new SpannableString(rich.getText());
        for (final RichTextContent.TextSpan span : rich.getSpans()) {
            // Span offsets index the parsed plain text, so the shown text is cut from that, not
            // from content.
            final String shown = rich.getText().substring(span.getStart(), span.getEnd());
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    linkClicked = true;
                    if (linkClickListener != null) {
                        // The listener receives the span's type, its stored link and the visible
                        // text.
                        linkClickListener.onLinkClick(span.getType(), span.getText(), shown);
                    }
                }
            }, span.getStart(), span.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The link color is fixed and set again on every setContent.
        setLinkTextColor(Color.parseColor("#FF8F00"));
        setText(text);
    }

    public void setNeedSelf(boolean needSelf) {
        this.needSelf = needSelf;
        // Reapplies the current content so the change shows at once; before any content is set,
        // nothing is parsed.
        if (content != null) setContent(content);
    }

    public void setLinkClickListener(OnLinkClickListener linkClickListener) {
        this.linkClickListener = linkClickListener;
    }

    /**
     * Replaces each "[text](link)" by its text when needSelf is on, then marks the links; a span's
     * text is its link.
     */
    private RichTextContent parse(String source) {
        List<RichTextContent.TextSpan> spans = new ArrayList<>();
        StringBuilder plain = new StringBuilder();
        Matcher self = SELF.matcher(source);
        int from = 0;
        // With needSelf false the loop never runs, the whole source is copied unchanged, and
        // bracket links stay as literal text.
        while (needSelf && self.find()) {
            plain.append(source, from, self.start());
            // Offsets are taken in the output. For "ab [cd](L) ef", "ab " is copied, the span
            // covers 3 to 5 with link L, and the output reads "ab cd ef".
            spans.add(new RichTextContent.TextSpan(plain.length(), plain.length() + self.group(1).length(), self.group(2), RichTextContent.SpanType.SELF));
            plain.append(self.group(1));
            from = self.end();
        }
        // Copies the tail after the last bracket link, or all of source when none matched.
        plain.append(source.substring(from));
        // Web addresses are searched in the plain text, so their offsets match the displayed
        // string.
        Matcher url = Patterns.WEB_URL.matcher(plain);
        while (url.find()) {
            boolean inSelf = false;
            for (RichTextContent.TextSpan span : spans) {
                // Two ranges overlap when each starts before the other ends; a web address that
                // overlaps a bracket span gets no span, and the bracket span keeps its link.
                inSelf |= url.start() < span.getEnd() && url.end() > span.getStart();
            }
            if (!inSelf) {
                spans.add(new RichTextContent.TextSpan(url.start(), url.end(), url.group(), RichTextContent.SpanType.LINK_TYPE));
            }
        }
        RichTextContent rich = new RichTextContent();
        rich.setText(plain.toString());
        rich.setSpans(spans);
        return rich;
    }
}
