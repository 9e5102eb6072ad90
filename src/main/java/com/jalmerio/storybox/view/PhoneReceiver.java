/*
 * Pauses story playback when a call comes in or goes out or an alarm rings, and resumes it when
 * the alarm ends or the phone returns to idle. StoryAudioService's keep-alive flag records that
 * playback was interrupted. Each handled event except an answered call is also published to
 * observers through a lazily created static Observable, as the outgoing-call action string, "1"
 * for an incoming interruption or "0" for its end.
 */
package com.jalmerio.storybox.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.obdeno.common.util.Logger;
import com.jalmerio.storybox.base.view.App;
import com.jalmerio.storybox.model.audio.AudioModel;

import java.util.Observable;
import java.util.Observer;

public class PhoneReceiver extends BroadcastReceiver {
    /**
     * Static so that observers registered from anywhere share one list; it exists only after the
     * first registerObserver call.
     */
    private static PhoneStateObservable observable;

    public static void registerObserver(PhoneStateObserver observer) {
        if (observable == null) {
            observable = new PhoneStateObservable();
        }
        observable.addObserver(observer);
    }

    /**
     * Does nothing if no observer was ever registered.
     */
    public static void unregisterObserver(PhoneStateObserver observer) {
        if (observable != null) {
            observable.deleteObserver(observer);
        }
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        Logger.debug("onReceive - > " + action);
        if (action == null) return;
        switch (action) {
            case Intent.ACTION_NEW_OUTGOING_CALL: // 去电
                Logger.debug("ACTION_NEW_OUTGOING_CALL");
                // Only playback that was actually running sets the keep-alive flag, so a later
                // idle or alarm-done event does not start a story the user had paused.
                if(AudioModel.isPlaying()){
                    StoryAudioService.Companion.setKeepAliveFlag(true);
                    AudioModel.execPause(App.getInstance());
                }
                if(observable != null)observable.notifyState(Intent.ACTION_NEW_OUTGOING_CALL);
                break;
            case "com.android.deskclock.ALARM_ALERT": //闹钟打开
                Logger.debug("com.android.deskclock.ALARM_ALERT");
                if(AudioModel.isPlaying()){
                    StoryAudioService.Companion.setKeepAliveFlag(true);
                    AudioModel.execPause(App.getInstance());
                }
                if(observable != null )observable.notifyState("1");
                break;
            case "com.android.deskclock.ALARM_DONE":  //关闭闹钟
                Logger.debug("com.android.deskclock.ALARM_DONE");
                // Playback resumes only when the keep-alive flag is set, and the flag is
                // cleared afterwards.
                if(StoryAudioService.Companion.isKeepAlive()){
                    AudioModel.execPlay(App.getInstance(),AudioModel.getCurrentAudioInfo());
                    StoryAudioService.Companion.setKeepAliveFlag(false);
                }
                if(observable != null)observable.notifyState("0");
                break;
            // Any other action, such as a phone state change, is resolved by asking
            // TelephonyManager for the current call state.
            default: //来电
                TelephonyManager telephonyServicee = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                switch (telephonyServicee.getCallState()) {
                    //休闲中
                    case TelephonyManager.CALL_STATE_IDLE:
                        Logger.debug("CALL_STATE_IDLE");
                        // Same resume rule as when an alarm ends: play only when an interruption
                        // set the flag, then clear it.
                        if(StoryAudioService.Companion.isKeepAlive()){
                            AudioModel.execPlay(App.getInstance(),AudioModel.getCurrentAudioInfo());
                            StoryAudioService.Companion.setKeepAliveFlag(false);
                        }
                        if(observable != null)observable.notifyState("0");
                        break;
                    //零响了
                    case TelephonyManager.CALL_STATE_RINGING:
                        Logger.debug("CALL_STATE_RINGING");
                        if(AudioModel.isPlaying()){
                            StoryAudioService.Companion.setKeepAliveFlag(true);
                            AudioModel.execPause(App.getInstance());
                        }
                        if(observable != null )observable.notifyState("1");
                        break;
                    //通话中
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        // An answered call changes nothing and notifies no one, since playback was
                        // already paused while ringing.
                        Logger.debug("CALL_STATE_OFFHOOK");
                        break;
                }

                break;
        }
    }

    public static class PhoneStateObservable extends Observable {

        /**
         * setChanged must come first, because Observable only notifies its observers when its
         * changed flag is set.
         */
        public void notifyState(String state) {
            setChanged();
            notifyObservers(state);
        }
    }

    /**
     * Observers subclass this and receive the state string as the update argument.
     */
    public  static abstract  class PhoneStateObserver implements Observer {}
}
