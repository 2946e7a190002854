// Stands in for Tiny (com.zxy.android:tiny, not served): the result of a batch compression to files.
package com.zxy.tiny.callback;

public interface FileBatchCallback {
    /** outfile holds the compressed files' paths in the order of the sources (null on failure). */
    void callback(boolean isSuccess, String[] outfile, Throwable t);
}
