// Stand-in for the Weibo SDK: receives the Weibo client's answer.
package com.sina.weibo.sdk.api.share;

public interface WeiboHandler {
    interface ResponseListener {
        void onResponse(WeiboResponse response);
    }
}
