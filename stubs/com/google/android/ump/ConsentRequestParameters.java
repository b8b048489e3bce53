// Stand-in for the consent SDK's request parameters.
package com.google.android.ump;

/**
 * Holds only the debug settings, unlike the consent SDK's builder, which can also set an
 * under-age-of-consent tag.
 */
public class ConsentRequestParameters {
    final ConsentDebugSettings debugSettings;

    ConsentRequestParameters(ConsentDebugSettings debugSettings) {
        this.debugSettings = debugSettings;
    }

    /** Builder. */
    public static class Builder {
        private ConsentDebugSettings debugSettings;

        /** Sets the debug settings. */
        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            debugSettings = settings;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(debugSettings);
        }
    }
}
