/*
 * Wraps an input stream so that every read returning a positive count adds that count to a running
 * total and reports the total, with the fixed size given at construction, to a listener on the
 * reading thread.
 */
package com.zenvetia.cloudstorage.dropbox;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {
    private InputStream mUnderlying;
    private int mCompleted;
    private long mTotalSize;
    private Listener mListener;

    public interface Listener {
        void progress(long completed, long totalSize);
    }

    public ProgressInputStream(long totalSize, InputStream underlying, Listener listener) {
        mUnderlying = underlying;
        mListener = listener;
        mCompleted = 0;
        mTotalSize = totalSize;
    }

    public int read() throws IOException {
        int r = mUnderlying.read();
        track(1);

        return r;
    }

    public int read(@NonNull byte[] b) throws IOException {
        return track(mUnderlying.read(b));
    }

    public int read(@NonNull byte[] b, int off, int len) throws IOException {
        return track(mUnderlying.read(b, off, len));
    }

    /**
     * Returns the read result unchanged; -1 and 0 skip the listener, so reads of 4096 then 100
     * bytes report 4096 then 4196.
     */
    private int track(int amount) {
        if (amount > 0) {
            mCompleted += amount;
            mListener.progress(mCompleted, mTotalSize);
        }
        return amount;
    }
}
