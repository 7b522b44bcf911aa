/*
 * Wraps an output stream and, after each write completes, adds the bytes written to a running
 * total and reports it with the fixed total size to a listener; if the underlying write throws,
 * nothing is counted or reported.
 */
package com.zenvetia.cloudstorage.dropbox;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends OutputStream {
    private OutputStream mUnderlying;
    private int mCompleted;
    private long mTotalSize;
    private Listener mListener;

    public interface Listener {
        void progress(long completed, long totalSize);
    }

    public ProgressOutputStream(long totalSize, OutputStream underlying, Listener listener) {
        mUnderlying = underlying;
        mListener = listener;
        mCompleted = 0;
        mTotalSize = totalSize;
    }

    public void write(final int oneByte) throws IOException {
        mUnderlying.write(oneByte);
        track(1);
    }

    public void write(@NonNull final byte[] buffer) throws IOException {
        mUnderlying.write(buffer);
        track(buffer.length);
    }

    /**
     * Counts count, not the buffer length, so writing 10 bytes at offset 5 of a 100-byte buffer
     * adds 10.
     */
    public void write(@NonNull final byte[] buffer, final int offset, final int count) throws IOException {
        mUnderlying.write(buffer, offset, count);
        track(count);
    }

    private void track(int amount) {
        if (amount > 0) {
            mCompleted += amount;
            mListener.progress(mCompleted, mTotalSize);
        }
    }
}
