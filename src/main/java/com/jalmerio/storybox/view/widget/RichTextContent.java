/*
 * Holds a text and a list of spans over it. Each span has start and end positions, a SpanType, and
 * either its own text or a mention name and id, depending on which constructor made it. Nothing
 * checks that the positions fall inside the text.
 */
package com.jalmerio.storybox.view.widget;

import java.util.List;

public class RichTextContent {
    private String text;
    private List<TextSpan> spans;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<TextSpan> getSpans() {
        return spans;
    }

    public void setSpans(List<TextSpan> spans) {
        this.spans = spans;
    }

    public enum SpanType {
        LINK_TYPE,
        MENTION_TYPE,
        SELF
    }

    public static class TextSpan {
        private int start;
        private int end;
        private String mentionName;
        public String getMentionName() {
            return mentionName;
        }

        public String getMentionId() {
            return mentionId;
        }

        public SpanType getType() {
            return type;
        }


        /**
         * These are set only by the five-argument constructor.
         */
        private String mentionId;
        private SpanType type;
        private String text;

        public String getText() {
            return text;
        }
        /**
         * This constructor leaves mentionName and mentionId null.
         */
        public TextSpan(int start, int end, String text, SpanType type) {
            this.start = start;
            this.end = end;
            this.text = text;
            this.type = type;
        }

        /**
         * This constructor leaves text null.
         */
        public TextSpan(int start, int end, String mentionName, String mentionId, SpanType type) {
            this.start = start;
            this.end = end;
            this.mentionName = mentionName;
            this.mentionId = mentionId;
            this.type = type;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }
}
