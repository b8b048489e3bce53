/*
 * One shared TimeSource that hands each call to the platform clocks: System.nanoTime for a
 * monotonic count with no fixed origin, System.currentTimeMillis for wall time, which can jump,
 * and SystemClock.elapsedRealtime for time since boot, counting deep sleep.
 */
package app.util;

import android.os.SystemClock;

public class SystemTimeSource implements TimeSource {

    private static final SystemTimeSource INSTANCE = new SystemTimeSource();

    /**
     * The private constructor makes the eagerly created INSTANCE the only object, and getInstance
     * returns it.
     */
    private SystemTimeSource() { }

    public static TimeSource getInstance() {
        return INSTANCE;
    }

    @Override
    public final long nanoTime() {
        return System.nanoTime();
    }

    @Override
    public final long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public final long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
