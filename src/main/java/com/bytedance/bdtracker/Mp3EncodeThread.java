/*
 * Encodes queued PCM frames to MP3 on its own looper thread and writes them to a file. The
 * recording side calls queueFrame from its read loop. Each periodic AudioRecord notification,
 * delivered through this thread's handler, encodes one queued frame. requestStop posts message 1,
 * which drains the queue, flushes the encoder, closes the file and quits the looper, ending the
 * thread. start must run before getHandler or requestStop.
 */
package com.bytedance.bdtracker;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.czt.mp3recorder.util.LameUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Mp3EncodeThread extends HandlerThread implements AudioRecord.OnRecordPositionUpdateListener {
    private FileOutputStream output;
    private byte[] mp3Buffer;
    private EncodeHandler handler; //消息处理handler

    /**
     * Synchronized because frames are added on the reading thread and removed on this thread.
     */
    private List<PcmFrame> pending = Collections.synchronizedList(new ArrayList<PcmFrame>());

    private static class EncodeHandler extends Handler {
        private Mp3EncodeThread encoder;

        public EncodeHandler(Looper looper, Mp3EncodeThread thread) {
            super(looper);
            this.encoder = thread;
        }
        //接收到消息后，编码PCM数据为mp3格式，并写入文件
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Drains the queued frames. The loop ends at the first call that returns 0, which
                // happens when the queue is empty.
                while (this.encoder.encodePending() > 0) {

                }
                // Drops notifications that are still queued, so nothing is encoded after the file
                // is closed.
                this.removeCallbacksAndMessages(null);
                this.encoder.finishEncoding();
                this.getLooper().quit();
            }
        }
    }

    public Mp3EncodeThread(File file, int mBufferSize) throws FileNotFoundException {
        super("DataEncodeThread");
        output = new FileOutputStream(file);
        // The output buffer is sized from the PCM buffer. For example, mBufferSize 3840 gives 7200
        // + 3840 × 2 × 1.25 = 16800 bytes.
        mp3Buffer = new byte[(int) (7200 + (mBufferSize * 2 * 1.25))];
    }

    @Override
    public synchronized void start() {
        super.start();
        // getLooper blocks until the thread has prepared its looper, so the handler is bound to
        // this thread.
        handler = new EncodeHandler(this.getLooper(), this);
    }

    private void ensureStarted() {
        if (handler == null) {
            throw new IllegalStateException();
        }
    }

    public void requestStop() {
        ensureStarted();
        handler.sendEmptyMessage(1);
    }

    public Handler getHandler() {
        ensureStarted();
        return handler;
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        encodePending();
    }

    /**
     * Encodes at most one frame, the oldest, and returns its sample count, or 0 when nothing is
     * queued. If the write fails, the error is printed and that frame's data is lost.
     */
    private int encodePending() {
        int availableFrameSize = 0;
        if (pending.size() > 0) {
            PcmFrame frame = pending.remove(0);
            short[] buffer = frame.getSamples();
            availableFrameSize = frame.getSampleCount();
            try {
                //PCM编码为mp3
                int encoderSize = LameUtil.encode(buffer, buffer, availableFrameSize, mp3Buffer);
                if (encoderSize > 0) {
                    output.write(mp3Buffer, 0, encoderSize);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return availableFrameSize;
    }

    private void finishEncoding() {
        int flushResult = LameUtil.flush(mp3Buffer);
        try {
            if (flushResult > 0) {
                output.write(mp3Buffer, 0, flushResult);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            LameUtil.close();
        }
    }

    public void queueFrame(short[] buffer, int availableFrameSize) {
        pending.add(new PcmFrame(buffer, availableFrameSize));
    }

    private class PcmFrame {
        private short[] samples;
        private int sampleCount;

        public PcmFrame(short[] samples, int sampleCount) {
            //buffer是引用，引用指向的对象可能改变，所以这里samples记录这个对象的值
            this.samples = samples.clone();
            this.sampleCount = sampleCount;
        }

        public short[] getSamples() {
            return samples;
        }

        public int getSampleCount() {
            return sampleCount;
        }
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }
}
