// Stand-in for the Getui push SDK: there is no push service, so it delivers no messages and a receipt cannot be sent.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Reports a push action (e.g. 90001) back to the push service; false, as there is none. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return false;
    }
}
