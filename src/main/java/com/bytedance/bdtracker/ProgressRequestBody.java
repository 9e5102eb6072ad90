package com.bytedance.bdtracker;

import java.io.IOException;

/**
 * Passes the multipart body through and reports upload progress to the callback as bytes are
 * written.
 */
public class ProgressRequestBody extends cca {

    private cbv multipartBody;
    private ApiCallback restCallback;
    private cep sink;
    private long startTime;

    public ProgressRequestBody(cbv multipartBody, ApiCallback restCallback) {
        this.multipartBody = multipartBody;
        this.restCallback = restCallback;
    }

    @Override
    public cbu a() {
        return multipartBody.a();
    }

    @Override
    public long b() throws IOException {
        return multipartBody.b();
    }

    @Override
    public void a(cep sink) throws IOException {
        // The wrapper is made on the first write and kept; later writes go through the same one.
        if (null == this.sink) {
            this.sink = cey.a(wrapSink(sink));
        }
        multipartBody.a(this.sink);
        this.sink.flush();
    }

    private cfg wrapSink(cfg sink) {
        startTime = System.currentTimeMillis();
        return new ces(sink) {
            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度
            long totalBytes = 0L;

            @Override
            public void a_(ceo source, long byteCount) throws IOException {
                super.a_(source, byteCount);
                if (totalBytes == 0) {
                    totalBytes = ProgressRequestBody.this.b();
                }
                bytesWritten += byteCount;
                if (restCallback != null) {
                    // Elapsed whole seconds, at least 1, so speed is bytes per second. Example:
                    // 300000 bytes after 0.4 s gives 300000.
                    long useTime = (System.currentTimeMillis() - startTime) / 1000;
                    if (useTime == 0) {
                        useTime += 1;
                    }
                    long speed = bytesWritten / useTime;
                    // Percent as an int: 512 of 2048 bytes gives 25. The flag is true once every
                    // byte is written.
                    restCallback.onProgress((int) (100 * bytesWritten / totalBytes), speed, bytesWritten == totalBytes);
                }
            }
        };
    }
}
