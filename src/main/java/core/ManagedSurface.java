/*
 * Each construction raises the static activeCount and totalCount, which all instances share. lock,
 * closed, useCount and terminationFuture are public state that callers read and change.
 */
package core;

import android.util.Log;

import concurrent.ResultCompleter;

import java.util.concurrent.atomic.AtomicInteger;

public final class ManagedSurface {
    public static final AtomicInteger activeCount = new AtomicInteger();
    public static final AtomicInteger totalCount = new AtomicInteger();
    public final Object lock = new Object();
    public boolean closed;
    public int useCount;
    public final ResultCompleter<Void> terminationFuture = new ResultCompleter<>();

    public ManagedSurface() {
        activeCount.incrementAndGet();
        totalCount.incrementAndGet();
    }

    public void logSurfaceCount(int active, int total, String message) {
        // Logs under the DeferrableSurface tag with the counts passed in; for example, message
        // "closed" with 2 and 5 logs "closed [active surfaces: 2, total surfaces: 5]".
        Log.d("DeferrableSurface", message + " [active surfaces: " + active + ", total surfaces: " + total + "]");
    }
}
