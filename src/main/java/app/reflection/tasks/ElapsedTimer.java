/*
 * Times the span from start to stop using the boot-relative clock and logs it at verbose level,
 * doing nothing when verbose logging was off for the tag at construction.
 */
package app.reflection.tasks;

import android.os.SystemClock;
import android.util.Log;

public class ElapsedTimer {
    public ElapsedTimer(String label, String tag) {
        mLabel = label;
        mTag = tag;
        // Checked once, so later log-level changes don't affect this timer.
        mDisabled = !Log.isLoggable(tag, Log.VERBOSE);
    }

    public synchronized void start() {
        if (mDisabled) {
            return;
        }
        mStartTime = SystemClock.elapsedRealtime();
        mElapsedMillis = 0;
    }

    public synchronized void stop() {
        if (mDisabled) {
            return;
        }
        // Start resets this to zero, so repeated stops log once.
        if (mElapsedMillis != 0) {
            return;  // Already stopped.
        }
        mElapsedMillis = SystemClock.elapsedRealtime() - mStartTime;
        String msg = mLabel + ": " + mElapsedMillis + "ms";
        Log.v(mTag, msg);
    }
    public long mStartTime;
    public long mElapsedMillis;
    public final String mLabel;
    public final String mTag;
    public final boolean mDisabled;
}
