/*
 * Holds a static no-op that accepts a fetcher callback and ignores it.
 */
package app.audio;

public abstract class NoOpCallbacksKt {

    public static void noOp(AudioFetcher.Callback callback) {}
}
