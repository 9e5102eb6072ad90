/*
 * Lists the share targets, each pairing a numeric id with a title string resource and an icon
 * resource shown in the share picker grid.
 */
package com.bytedance.bdtracker;

import com.jalmerio.storybox.R;

public enum ShareChannel {
    /**
     * ALL has zeros throughout; ShareManager.share takes it to mean "show the picker".
     */
    ALL(0, 0, 0),
    SINA_WEIBO(1008, R.string.site_sina_weibo, R.mipmap.weibo_invite),
    TENCENT_QZONE(1009, R.string.qzone, R.mipmap.qqzone_invite),
    WEIXIN_FRIEND_CIRCLE(10010, R.string.site_weixin_circle_invite, R.mipmap.wexin_friend_invite),
    WEIXIN_FRIEND(10011, R.string.site_weixin_friend, R.mipmap.wechat_invite),
    QQ_FRIEND(10012, R.string.site_qq_friend, R.mipmap.qq_invite),
    URL_INVITE(10013, R.string.site_copy_url, R.mipmap.link_invite);

    public final int id;
    public final int titleRes;
    public final int iconRes;

    ShareChannel(int id, int titleRes, int iconRes) {
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }
}
