// Stand-in for the Weibo SDK: a share request sent to the Weibo client.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class MultiMessageRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
