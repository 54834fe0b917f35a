/*
 * Wraps another OkHttp request body, passing its type and length through, and counts the bytes it
 * writes so that a listener hears the percentage each time bytes reach the underlying sink.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A request body that tells its listener how much of the wrapped body is written, in percent.
 */
public class ProgressRequestBody extends RequestBody {
    public interface ProgressListener {
        void onProgress(int percent, boolean finished);
    }

    private final RequestBody body;

    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Example: with total 2000, a write of 500 bytes reports 25 and false; the write that
        // brings written to 2000 reports 100 and true.
        long total = contentLength();
        BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                listener.onProgress((int) (written * 100 / total), written == total);
            }
        });
        body.writeTo(countingSink);
        // The flush pushes what the Okio buffer still holds into the forwarding sink, so the final
        // progress call happens.
        countingSink.flush();
    }
}
