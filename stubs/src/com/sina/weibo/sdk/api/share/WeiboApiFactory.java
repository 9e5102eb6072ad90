// Stand-in for the Weibo SDK: makes the share API for an app key.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public final class WeiboApiFactory {
    private WeiboApiFactory() {
    }

    public static WeiboApi createApi(Context context, String appKey) {
        return new WeiboApi(context, appKey);
    }
}
