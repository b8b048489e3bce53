/*
 * Returns a new PlaybackParams with default settings on every call.
 */
package app.audio;

import android.media.PlaybackParams;

public abstract class PlaybackParamsFactory {
    public static PlaybackParams create() {
        return new PlaybackParams();
    }
}
