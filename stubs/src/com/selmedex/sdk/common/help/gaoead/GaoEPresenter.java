// Stand-in for the offer-wall SDK: the offer-wall init; there is no offer service, so it answers "no offers" (no token, no page).
package com.selmedex.sdk.common.help.gaoead;

import android.content.Context;

import com.selmedex.sdk.common.bean.InitBean;
import com.selmedex.sdk.common.constant.Constants;
import com.selmedex.sdk.common.help.GaoEContract;
import com.selmedex.sdk.util.SPHelper;

public class GaoEPresenter implements GaoEContract.Presenter {
    private final Context context;
    private final GaoEContract.View view;

    public GaoEPresenter(Context context, GaoEContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void init(String appkey, String uid, String adType, int type) {
        InitBean answer = new InitBean();
        SPHelper.put(context, Constants.TOKEN, answer.getToken() == null ? "" : answer.getToken());
        SPHelper.put(context, Constants.URL, answer.getUrl() == null ? "" : answer.getUrl());
        view.showInit(answer);
    }
}
