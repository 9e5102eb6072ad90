// Stand-in for the offer-wall SDK: the host app's callback for a finished share / mini-program task.
package com.selmedex.sdk.common.listener;

import com.selmedex.sdk.common.bean.SmallCodeBean;

public interface GaoEListener {
    void onSuccess(SmallCodeBean bean);
}
