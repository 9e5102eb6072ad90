/*
 * Classifies the active network on each connectivity broadcast as wifi, 4G, 3G, 2G, unknown mobile
 * or none. It posts a NetworkEvent on the default EventBus only when that class differs from the
 * one stored in the static netState. After classification the current state is passed to
 * StoryAudioService and the user agent is refreshed, whether or not the state changed.
 */
package com.jalmerio.storybox.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import de.greenrobot.event.EventBus;
import com.obdeno.common.util.Logger;
import com.jalmerio.storybox.base.model.UserInfoModel;
import com.jalmerio.storybox.base.model.eventbus.NetworkEvent;

public class NetworkBroadCast extends BroadcastReceiver{
    /**
     * Shared across receiver instances and starts at unnetwork, so a first broadcast while offline
     * posts no event, while a first connected one does.
     */
    public static NetworkEvent.NetState netState = NetworkEvent.NetState.unnetwork;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectMgr = (ConnectivityManager) context  .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectMgr.getActiveNetworkInfo();
        // Only a network that reports connected counts; a network that is present but not yet
        // connected is treated as no network.
        if (mobNetInfo != null && mobNetInfo.isConnected()) {
            if (mobNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                Logger.info("wifi网络已连接");
                if(!netState.equals(NetworkEvent.NetState.wifi)){
                    EventBus.getDefault().post(new NetworkEvent(NetworkEvent.NetState.wifi));
                    netState = NetworkEvent.NetState.wifi;
                }
            }
            // A connected network that is neither wifi nor mobile leaves netState unchanged and
            // posts nothing.
            if (mobNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                Logger.info("手机网络已连接");
                // Subtypes are grouped by generation: LTE is 4G; the HSPA, UMTS, EVDO and eHRPD
                // family is 3G; iDEN, CDMA, EDGE and GPRS are 2G; any other subtype becomes
                // unknown.
                switch (mobNetInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_LTE: // 4G
                        // The event is posted before the new state is stored, so it goes out once
                        // per change; for example, a second LTE broadcast in a row posts nothing.
                        if(!netState.equals(NetworkEvent.NetState._4g)){
                            EventBus.getDefault().post(new NetworkEvent(NetworkEvent.NetState._4g));
                            netState = NetworkEvent.NetState._4g;
                        }
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: // 3g
                        if(!netState.equals(NetworkEvent.NetState._3g)){
                            EventBus.getDefault().post(new NetworkEvent(NetworkEvent.NetState._3g));
                            netState = NetworkEvent.NetState._3g;
                        }
                        break;

                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS: // 2g
                        if(!netState.equals(NetworkEvent.NetState._2g)){
                            EventBus.getDefault().post(new NetworkEvent(NetworkEvent.NetState._2g));
                            netState = NetworkEvent.NetState._2g;
                        }
                        break;

                    default: // 未知
                        if(!netState.equals(NetworkEvent.NetState.unknown)){
                            EventBus.getDefault().post(new NetworkEvent(NetworkEvent.NetState.unknown));
                            netState = NetworkEvent.NetState.unknown;
                        }
                        break;
                }
            }
        } else {
            Logger.debug("网络不可以用");
            if(!netState.equals(NetworkEvent.NetState.unnetwork)){
                EventBus.getDefault().post(new NetworkEvent(NetworkEvent.NetState.unnetwork));
                netState = NetworkEvent.NetState.unnetwork;
            }
        }

        // Runs for every broadcast, even when nothing changed.
        StoryAudioService.Companion.setNetState(netState);
        UserInfoModel.setUserAgent();
    }
}
