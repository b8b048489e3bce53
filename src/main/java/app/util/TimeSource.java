/*
 * Lets callers swap the clock used for nanoTime, wall-clock and elapsed-realtime readings.
 */
package app.util;

/**
 * Source of the current time, so callers can be given another clock.
 */
public interface TimeSource {
    long nanoTime();

    long currentTimeMillis();

    long elapsedRealtime();
}
