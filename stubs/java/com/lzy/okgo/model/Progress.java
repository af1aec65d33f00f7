// Stand-in for OkGo 3.0.4 (com.lzy.okgo), not served by any registry: only the members this app calls.
package com.lzy.okgo.model;

import java.io.Serializable;

/** Transfer progress, handed to Callback.downloadProgress on the main thread. */
public class Progress implements Serializable {
    private static final long serialVersionUID = 1L;

    /** currentSize / totalSize, 0 while the total is unknown. */
    public float fraction;
    /** Content length of the body, -1 when the server sends none. */
    public long totalSize;
    /** Bytes moved so far. */
    public long currentSize;

    @Override
    public String toString() {
        return "Progress{fraction=" + fraction + ", totalSize=" + totalSize + ", currentSize=" + currentSize + "}";
    }
}
