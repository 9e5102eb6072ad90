// Small replacement for the mp3recorder LameUtil: init/encode/flush/close handed on to the jump3r LAME encoder.
package com.czt.mp3recorder.util;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

public class LameUtil {
    private static LameEncoder encoder;
    private static int channels;
    private static byte[] pcm = new byte[0];

    /** Sets up the encoder: PCM 16-bit input at inSamplerate with inChannel channels, MP3 at outBitrate kbps; quality 0 (best) to 9. */
    public static void init(int inSamplerate, int inChannel, int outSamplerate, int outBitrate, int quality) {
        close();
        channels = inChannel;
        AudioFormat source = new AudioFormat(inSamplerate, 16, inChannel, true, false);
        AudioFormat target = new AudioFormat(outSamplerate, 16, inChannel, true, false);
        encoder = new LameEncoder(source, outBitrate,
                inChannel == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_AUTO, quality, false);
        encoder.setTargetFormat(target);
    }

    /** Encodes samples of each channel (right is ignored for mono) into mp3buf; returns the number of MP3 bytes written. */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        int length = samples * channels * 2;
        if (pcm.length < length) pcm = new byte[length];
        int i = 0;
        for (int s = 0; s < samples; s++) {
            for (int c = 0; c < channels; c++) {
                short v = c == 0 ? bufferLeft[s] : bufferRight[s];
                pcm[i++] = (byte) v;
                pcm[i++] = (byte) (v >> 8);
            }
        }
        return encoder.encodeBuffer(pcm, 0, length, mp3buf);
    }

    /** Writes the last MP3 frames into mp3buf; returns the number of bytes. */
    public static int flush(byte[] mp3buf) {
        return encoder.encodeFinish(mp3buf);
    }

    public static void close() {
        if (encoder != null) encoder.close();
        encoder = null;
    }
}
