/*
 * Serializable holder for one playable media item: ids, text, cover, file path, counters, flags
 * and a playback state string. Every field has a plain get/set pair, except that setNiceName
 * normalises its input. Fields with initializers start at 0, an empty string, true or STATE_NONE.
 * desc, path, storyLen, niceName and errorMsg start as null. The state is a free-form string, and
 * the STATE_ constants are the only values the code itself names.
 */
package com.bytedance.bdtracker;

import java.io.Serializable;

public class MediaInfo implements Serializable {

    /**
     * Playback states stored in state. Being static, they are not part of the serialized form.
     */
    public static final String STATE_NONE = "none";
    public static final String STATE_INIT = "init";
    public static final String STATE_PREPARED = "prepared";
    public static final String STATE_PAUSE = "pause";
    public static final String STATE_PLAYING = "playing";
    public static final String STATE_STOP = "stop";
    public static final String STATE_ERROR = "error";
    /**
     * The constructor sets this to an empty string, so getRecomend returns "" rather than null
     * until a value is set.
     */
    private String recomend;

    public String getRecomend() {
        return recomend;
    }

    public void setRecomend(String recomend) {
        this.recomend = recomend;
    }

    /**
     * 资讯id
     */
    private int storyId = 0;

    private int articleId = 0;

    private String growid = "";

    private int type = 0;
    /**
     * 标题
     */
    private String title = "";

    /**
     * 描述
     */
    private String desc;

    /**
     * 封面
     */
    private String cover = "";

    private String path;

    /**
     * There is no check against the STATE_ constants, so any string, including null, is stored.
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * 状态：none  初始化  ; init 已初始化： ；prepared 已准备好 pause 暂停 stop 停止；error :播放异常 ：playing 播放中
     */
    private String state = STATE_NONE;

    /**
     * 时长
     */
    private String storyLen;

    private int commentCount = 0;

    private int favoriteCount;

    private int playCount;

    /**
     * isPraise and isFavorite are ints, not booleans, and the code places no range on them.
     */
    private int isPraise;

    private int praiseCount;

    private boolean enable = true;

    private int isFavorite;
    /**
     * 昵称
     */
    private String niceName;

    private String errorMsg;

    private int times;

    /**
     * secondPosithon and posithon are plain ints with a default of 0, and no range is enforced.
     */
    private int secondPosithon;

    private int posithon;

    public MediaInfo() {
        super();
        recomend = "";
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    /**
     * Counters accept any int, including negatives, and no clamping is done.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setGrowid(String growid) {
        this.growid = growid;
    }


    public String getGrowid() {
        return growid;
    }

    public void setFavoriteCount(int count) {
        favoriteCount = count;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setPlayCount(int count) {
        playCount = count;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setIsPraise(int praise) {
        isPraise = praise;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setPraiseCount(int count) {
        praiseCount = count;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getNiceName() {
        return niceName;
    }

    public void setNiceName(String niceName) {
        // A null or the literal string "null" is stored as an empty string, so setNiceName("null")
        // followed by getNiceName() gives "". Before any call to the setter, the field is still
        // null.
        this.niceName = niceName == null || "null".equals(niceName) ? "" : niceName;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getSecondPosithon() {
        return secondPosithon;
    }

    public void setSecondPosithon(int secondPosithon) {
        this.secondPosithon = secondPosithon;
    }

    public int getPosithon() {
        return posithon;
    }

    public void setPosithon(int posithon) {
        this.posithon = posithon;
    }

    public String getState() {
        return state;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getPath() {
        return path;
    }

    /**
     * Stored as given; nothing here checks that the path exists.
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 标题
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * 封面
     */
    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * 资讯id
     */
    public int getStoryId() {
        return storyId;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    /**
     * storyLen is a String, so the duration keeps whatever format the caller supplies.
     */
    public void setStoryLen(String storyLen) {
        this.storyLen = storyLen;
    }

    /**
     * 时长
     */
    public String getStoryLen() {
        return storyLen;
    }

}
