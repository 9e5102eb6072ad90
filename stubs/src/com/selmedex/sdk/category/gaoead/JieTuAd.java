// Stand-in for the offer-wall SDK: opens the offer wall for a user; with no offers it says so and opens nothing.
package com.selmedex.sdk.category.gaoead;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.selmedex.sdk.WebViewJieTuActivity;
import com.selmedex.sdk.common.bean.InitBean;
import com.selmedex.sdk.common.help.GaoEContract;
import com.selmedex.sdk.common.help.gaoead.GaoEPresenter;
import com.selmedex.sdk.common.listener.GaoEListener;
import com.selmedex.sdk.util.SPHelper;

import java.util.HashMap;

public class JieTuAd {
    /** The host's listener under "gaoEListener", for the offer-wall page. */
    public static HashMap<String, GaoEListener> mMap = new HashMap<>();

    public JieTuAd(final Context context, GaoEListener listener, final String appkey, final String uid, final String adType, boolean isDebug) {
        mMap.put("gaoEListener", listener);
        SPHelper.put(context, "isdebug", isDebug);
        new GaoEPresenter(context, new GaoEContract.View() {
            @Override
            public void showInit(InitBean initBean) {
                if (TextUtils.isEmpty(initBean.getUrl())) {
                    Toast.makeText(context, "暂无任务", Toast.LENGTH_SHORT).show();
                    return;
                }
                context.startActivity(new Intent(context, WebViewJieTuActivity.class).putExtra("url", initBean.getUrl())
                        .putExtra("appkey", appkey).putExtra("uid", uid).putExtra("adType", adType));
            }

            @Override
            public void getNewData() {
            }
        }).init(appkey, uid, adType, 1);
    }
}
