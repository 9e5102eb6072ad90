/*
 * Describes a quiz round: a list of questions with their options, share texts, share and invite
 * configuration as raw strings, a background voice, and per-round values such as the id, date,
 * correct answer, flag and answer text. Most fields default to empty strings or empty lists. The
 * date is the exception and is filled in at construction. The two inner types, one for share text
 * and one for a question, are Serializable and hold only plain values.
 */
package com.jalmerio.storybox.model.data.ret;

import com.obdeno.common.util.DateUtil;
import com.jalmerio.storybox.base.model.data.APIReturn;

import java.io.Serializable;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class AnswerInfoReturn extends APIReturn {
    /**
     * Kept as text, not a number, so any arithmetic on it needs parsing first.
     */
    @NotNull
    private String point = "";
    @NotNull
    private String code = "";
    @NotNull
    private String share_code = "";
    @NotNull
    private ArrayList<OptionInfo> option = new ArrayList<>();
    @NotNull
    private ArrayList<ShareTextInfo> share_text = new ArrayList<>();
    @NotNull
    private String background_voice = "";
    /**
     * This and the invite configuration are plain strings, and nothing here parses them.
     */
    @NotNull
    private String share_config = "";
    @NotNull
    private String InviteFriendConfig = "";
    @NotNull
    private String invite_friend = "";
    @NotNull
    private String Id = "";
    /**
     * Set at construction by formatting the current system time with DateUtil, so each new
     * instance is stamped with the moment it was created. The field lacks the NotNull annotation,
     * and setDate accepts any String, including null.
     */
    private String Date = DateUtil.formatDate(System.currentTimeMillis());
    @NotNull
    private String TrueAnswer = "";
    /**
     * A plain int that defaults to 0. This class gives its values no meaning.
     */
    private int Flag;
    @NotNull
    private String answer_text = "";

    @NotNull
    public final String getPoint() {
        return point;
    }

    public final void setPoint(@NotNull String str) {
        point = str;
    }

    @NotNull
    public final String getCode() {
        return code;
    }

    public final void setCode(@NotNull String str) {
        code = str;
    }

    @NotNull
    public final String getShare_code() {
        return share_code;
    }

    public final void setShare_code(@NotNull String str) {
        share_code = str;
    }

    @NotNull
    public final ArrayList<OptionInfo> getOption() {
        return option;
    }

    public final void setOption(@NotNull ArrayList<OptionInfo> arrayList) {
        option = arrayList;
    }

    @NotNull
    public final ArrayList<ShareTextInfo> getShare_text() {
        return share_text;
    }

    public final void setShare_text(@NotNull ArrayList<ShareTextInfo> arrayList) {
        share_text = arrayList;
    }

    @NotNull
    public final String getBackground_voice() {
        return background_voice;
    }

    public final void setBackground_voice(@NotNull String str) {
        background_voice = str;
    }

    @NotNull
    public final String getShare_config() {
        return share_config;
    }

    public final void setShare_config(@NotNull String str) {
        share_config = str;
    }

    @NotNull
    public final String getInviteFriendConfig() {
        return InviteFriendConfig;
    }

    public final void setInviteFriendConfig(@NotNull String str) {
        InviteFriendConfig = str;
    }

    @NotNull
    public final String getInvite_friend() {
        return invite_friend;
    }

    public final void setInvite_friend(@NotNull String str) {
        invite_friend = str;
    }

    @NotNull
    public final String getId() {
        return Id;
    }

    public final void setId(@NotNull String str) {
        Id = str;
    }

    public final String getDate() {
        return Date;
    }

    public final void setDate(String str) {
        Date = str;
    }

    @NotNull
    public final String getTrueAnswer() {
        return TrueAnswer;
    }

    public final void setTrueAnswer(@NotNull String str) {
        TrueAnswer = str;
    }

    public final int getFlag() {
        return Flag;
    }

    public final void setFlag(int i) {
        Flag = i;
    }

    @NotNull
    public final String getAnswer_text() {
        return answer_text;
    }

    public final void setAnswer_text(@NotNull String str) {
        answer_text = str;
    }


    /**
     * This is a non-static inner class, so in Java an instance can only be created through an
     * enclosing AnswerInfoReturn.
     */
    public final class ShareTextInfo implements Serializable {
        @NotNull
        private String title = "";
        @NotNull
        private String question = "";

        @NotNull
        public final String getTitle() {
            return title;
        }

        public final void setTitle(@NotNull String str) {
            title = str;
        }

        @NotNull
        public final String getQuestion() {
            return question;
        }

        public final void setQuestion(@NotNull String str) {
            question = str;
        }
    }

    /**
     * One question: its id, text, option strings, voice, the correct option as a single char and a
     * selection flag.
     */
    public final class OptionInfo implements Serializable {
        @NotNull
        private String id = "";
        @NotNull
        private String question = "";
        /**
         * The option texts in order. How a position relates to the letter in true_answer is left
         * to callers.
         */
        @NotNull
        private ArrayList<String> options = new ArrayList<>();
        @NotNull
        private String voice = "";
        /**
         * Defaults to 'A' rather than an empty value, so a question whose answer was never set
         * reports A as correct.
         */
        private char true_answer = 'A';
        /**
         * Defaults to false, and setSelectAnswer is the only way this class changes it.
         */
        private boolean selectAnswer;

        @NotNull
        public final String getId() {
            return id;
        }

        public final void setId(@NotNull String str) {
            id = str;
        }

        @NotNull
        public final String getQuestion() {
            return question;
        }

        public final void setQuestion(@NotNull String str) {
            question = str;
        }

        @NotNull
        public final ArrayList<String> getOptions() {
            return options;
        }

        public final void setOptions(@NotNull ArrayList<String> arrayList) {
            options = arrayList;
        }

        @NotNull
        public final String getVoice() {
            return voice;
        }

        public final void setVoice(@NotNull String str) {
            voice = str;
        }

        public final char getTrue_answer() {
            return true_answer;
        }

        public final void setTrue_answer(char trueAnswer) {
            true_answer = trueAnswer;
        }

        public final boolean getSelectAnswer() {
            return selectAnswer;
        }

        public final void setSelectAnswer(boolean select) {
            selectAnswer = select;
        }

    }

}
