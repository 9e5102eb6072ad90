/*
 * Reads and sets the volume of an Android audio stream through AudioManager, keeping requested
 * levels within the stream's valid range.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

public class AudioVolumeHelper {
    private static final String TAG = "boj";

    public static int[] getVolumeInfo(Context mContext, int streamType) {
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = mAudioManager.getStreamMaxVolume(streamType);

        int currentVolume = mAudioManager.getStreamVolume(streamType);
        Log.d(TAG, "max : " + maxVolume + " get current : " + currentVolume);
        // Returned as {current, max}, both in the stream's own volume steps.
        return new int[]{currentVolume, maxVolume};
    }

    public static void setVolume(Context mContext, int value, int streamType, int flag) {
        // Values are clamped to 0..max. With a maximum of 15, a request of 20 sets 15 and a
        // request of -3 sets 0; the log shows the value after the lower clamp only.
        if (value < 0) {
            value = 0;
        }
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = mAudioManager.getStreamMaxVolume(streamType);
        if (value >= maxVolume) {
            mAudioManager.setStreamVolume(streamType, maxVolume, flag);
        } else {
            mAudioManager.setStreamVolume(streamType, value, flag);
        }
        Log.d(TAG, "max : " + maxVolume + " set current : " + value);
    }
}
