/*
 * Sample formats for AudioRecord, each pairing its bytes per sample with the AudioFormat encoding
 * constant. Mp3Recorder divides the byte buffer size by bytesPerSample to get a sample count.
 */
package com.bytedance.bdtracker;

import android.media.AudioFormat;

public enum PcmFormat {
    PCM_8BIT(1, AudioFormat.ENCODING_PCM_8BIT), PCM_16BIT(2, AudioFormat.ENCODING_PCM_16BIT);

    private int bytesPerSample;
    private int encoding;

    PcmFormat(int bytesPerSample, int encoding) {
        this.bytesPerSample = bytesPerSample;
        this.encoding = encoding;
    }

    public int getBytesPerSample() {
        return bytesPerSample;
    }

    public int getEncoding() {
        return encoding;
    }
}
