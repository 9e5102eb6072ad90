/*
 * Records mono 16-bit audio from the microphone at 44100 Hz and streams it into an MP3 file
 * through Mp3EncodeThread. start2 sets up AudioRecord, the encoder and LAME, then runs a reader
 * thread that loops while recording is true. Each read is quartered in amplitude, queued for
 * encoding, and used to update the RMS volume and the optional peak list. stop clears the flag,
 * after which the reader stops and releases the recorder and asks the encoder to finish; awaitFile
 * waits for that. While paused, reads continue but the samples are dropped.
 */
package com.bytedance.bdtracker;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;
import android.util.Log;

import com.czt.mp3recorder.util.LameUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class Mp3Recorder {
    private static final PcmFormat DEFAULT_FORMAT = PcmFormat.PCM_16BIT;
    private File outputFile;
    private AudioRecord audioRecord = null;
    private int bufferSize;
    private short[] buffer;
    /**
     * Volatile because stop() writes it on the caller's thread while the reader thread polls it.
     */
    private volatile boolean recording = false;
    private Mp3EncodeThread encoder;
    private ErrorListener errorListener;
    /**
     * Number of samples in each peak window used by collectPeaks.
     */
    private int peakWindow = 500;
    private int volume;
    private ArrayList<Short> peakBuffer;
    private int peakBufferSize;
    private boolean paused;

    public Mp3Recorder(File outputFile) {
        this.outputFile = outputFile;
    }

    /**
     * Does nothing while already recording. recording is set before setup runs; after a failed
     * setup the listener gets the message and recording is cleared, so start2 can be tried again.
     */
    public void start2() {
        if (recording) {
            return;
        }
        Log.i("mp3", "mp3Record start");
        recording = true;
        try {
            initRecorder();
            audioRecord.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("mp3", "mp3Record  exception");
            if (errorListener != null) {
                errorListener.onError(e.getMessage());
            }
            recording = false;
            if (audioRecord != null) { audioRecord.release(); audioRecord = null; }
            if (encoder != null) encoder.requestStop();
            return;
        } catch (Error e) {
            Log.i("mp3", "mp3Record error ");
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError(e.getMessage());
            }
            recording = false;
            if (audioRecord != null) { audioRecord.release(); audioRecord = null; }
            if (encoder != null) encoder.requestStop();
            return;
        }
        // Captured locally so this reader keeps using its own recorder and encoder even if the
        // fields are later replaced.
        final AudioRecord record = audioRecord;
        final Mp3EncodeThread enc = encoder;
        new Thread() {
            @Override
            public void run() {
                try {
                    Log.i("mp3", "mp3Record thread run");
                    Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                    while (recording) {
                        // Reads up to bufferSize shorts into the shared buffer on each pass.
                        int readSize = record.read(buffer, 0, bufferSize);

                        if (readSize > 0) {
                            //暂停时不进行转换 直接丢弃
                            if (paused){
                                continue;
                            }
                            // Quarters every sample in the buffer before queueFrame copies it into
                            // the encoder queue.
                            attenuate(buffer, 0, bufferSize);

                            enc.queueFrame(buffer, readSize);
                            calculateVolume(buffer, readSize);
                            collectPeaks(buffer, readSize);
                        } else {
                            Log.i("mp3", "mp3Record thread run error ");
                            if (errorListener != null) {
                                errorListener.onError("");
                            }
                            break;
                        }
                    }
                    record.stop();
                    record.release();
                    // The field is cleared only if no newer start2 has replaced it.
                    if (audioRecord == record) audioRecord = null;
                    // Posts the stop message, after which the encoder drains its queue and closes
                    // the file on its own thread.
                    enc.requestStop();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (errorListener != null) {
                        errorListener.onError(e.getMessage());
                    }
                } catch (Error e) {
                    e.printStackTrace();
                    if (errorListener != null) {
                        errorListener.onError(e.getMessage());
                    }
                }
            }
            // Root mean square of the read samples. For example, samples 3 and 4 give (9 + 16) / 2
            // = 12.5, whose square root truncates to 3.
            private void calculateVolume(short[] buffer, int readSize) {
                double sum = 0;
                for (int i = 0; i < readSize; i++) {
                    sum += buffer[i] * buffer[i];
                }
                if (readSize > 0) {
                    double amplitude = sum / readSize;
                    volume = (int) Math.sqrt(amplitude);
                    Log.d("calculateRealVolume", "mVolume=" + volume);
                }
            }
        }.start();
    }

    /** Waits until the encoder has written and closed the file, which it does after stop(). */
    public void awaitFile() throws InterruptedException {
        // Joining works because the encoder's looper quits after finishing, which ends its thread.
        // Before any start2, encoder is null and this returns at once.
        if (encoder != null) encoder.join();
    }

    public int getVolume() {
        return volume;
    }

    public void stop() {
        // Also clears paused, so the next recording starts unpaused.
        paused = false;
        recording = false;
    }

    /**
     * Splits the read into whole windows of peakWindow samples and appends each window's largest
     * positive sample. For example, readSize 1920 gives 3 windows and the last 420 samples are
     * ignored. A window with no positive sample adds 0. Nothing happens until setPeakBuffer
     * supplies a list.
     */
    private void collectPeaks(short[] buffer, int readSize) {
        if (peakBuffer != null) {
            int windowCount = readSize / peakWindow;
            short maxSampleB = 0;
            short i = 0;
            short x = 0;
            while (i < windowCount) {
                short maxSampleA = 0;
                maxSampleB = 0;
                short minSampleA = 1000;
                for (short k = x; k < x + peakWindow; k++) {
                    if (buffer[k] > maxSampleA) {
                        maxSampleB = buffer[k];
                        maxSampleA = maxSampleB;
                    } else if (buffer[k] < minSampleA) {
                        minSampleA = buffer[k];
                    }
                }
                // The oldest entry is removed only once the size exceeds peakBufferSize, so the
                // list holds at most peakBufferSize + 1 entries.
                if (peakBuffer.size() > peakBufferSize) {
                    peakBuffer.remove(0);
                }
                peakBuffer.add(maxSampleB);
                i++;
                x += peakWindow;
            }
        }
    }

    public void setPeakBuffer(ArrayList<Short> mPeakBuffer, int peakBufferSize) {
        this.peakBuffer = mPeakBuffer;
        this.peakBufferSize = peakBufferSize;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isRecording() {
        return recording;
    }

    private void initRecorder() throws FileNotFoundException {
        bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, DEFAULT_FORMAT.getEncoding());
        int bytePerFrame = DEFAULT_FORMAT.getBytesPerSample();
        // Rounds the sample count up to a multiple of 160, the notification period set below. For
        // example, 3528 bytes gives 1764 samples, which rounds up to 1920 samples, so bufferSize
        // becomes 3840.
        int fireSize = bufferSize / bytePerFrame;
        if (fireSize % 160 != 0) {
            fireSize += (160 - fireSize % 160);
            bufferSize = fireSize * bytePerFrame;
        }

        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, DEFAULT_FORMAT.getEncoding(), bufferSize);
        buffer = new short[bufferSize];
        LameUtil.init(44100, 1, 44100, 32, 7);
        encoder = new Mp3EncodeThread(outputFile, bufferSize);
        // Must start before getHandler, which otherwise throws IllegalStateException.
        encoder.start();
        // Periodic notifications go to the encoder's handler, so encoding runs on the encoder
        // thread.
        audioRecord.setRecordPositionUpdateListener(encoder, encoder.getHandler());
        audioRecord.setPositionNotificationPeriod(160);
    }

    void attenuate(short[] array, int offset, int length) {
        // An arithmetic right shift by 2, so 100 becomes 25 and -5 becomes -2.
        for (int i = 0; i < length; i++)
            array[i + offset] >>= 2;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public interface ErrorListener {
        void onError(String ex);
    }
}
