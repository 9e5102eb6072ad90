// Stand-in for the offer-wall SDK: the view / presenter contract of the offer-wall init.
package com.selmedex.sdk.common.help;

import com.selmedex.sdk.common.bean.InitBean;

public interface GaoEContract {
    interface View {
        void showInit(InitBean initBean);

        void getNewData();
    }

    interface Presenter {
        /** type 1: first init, 2: init again after the login expired. */
        void init(String appkey, String uid, String adType, int type);
    }
}
