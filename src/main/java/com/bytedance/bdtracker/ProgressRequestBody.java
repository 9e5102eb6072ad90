/*
 * Wraps a multipart body so that writing it reports upload progress to an ApiCallback. Content
 * type and length come from the wrapped body. writeTo routes the bytes through a counting
 * ForwardingSink that calls onProgress after each chunk, on the thread writing the request, not
 * the main thread.
 */
package com.bytedance.bdtracker;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private MultipartBody multipartBody;
    private ApiCallback restCallback;
    private BufferedSink sink;
    private long startTime;

    public ProgressRequestBody(MultipartBody multipartBody, ApiCallback restCallback) {
        this.multipartBody = multipartBody;
        this.restCallback = restCallback;
    }

    @Override
    public MediaType contentType() {
        return multipartBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return multipartBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each write (a retry or redirect writes again) goes through a wrapper of its own sink.
        this.sink = Okio.buffer(wrapSink(sink));
        multipartBody.writeTo(this.sink);
        this.sink.flush();
    }

    private Sink wrapSink(Sink sink) {
        // The clock restarts each time the body is written.
        startTime = System.currentTimeMillis();
        return new ForwardingSink(sink) {
            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度
            long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The total length is fetched lazily on the first chunk and kept for this sink.
                if (totalBytes == 0) {
                    totalBytes = ProgressRequestBody.this.contentLength();
                }
                bytesWritten += byteCount;
                if (restCallback != null) {
                    // Elapsed seconds are floored and raised to at least 1, so 1500 bytes after
                    // 0.4 s gives a speed of 1500 bytes per second. Percent is 100*written/total,
                    // e.g. 500 of 2000 gives 25, and done is true when the counts match exactly.
                    long useTime = (System.currentTimeMillis() - startTime) / 1000;
                    if (useTime == 0) {
                        useTime += 1;
                    }
                    long speed = bytesWritten / useTime;
                    restCallback.onProgress((int) (100 * bytesWritten / totalBytes), speed, bytesWritten == totalBytes);
                }
            }
        };
    }
}
