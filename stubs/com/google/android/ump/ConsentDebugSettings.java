// Stand-in for the consent SDK's debug settings.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    final int debugGeography;
    final String testDeviceId;

    ConsentDebugSettings(int debugGeography, String testDeviceId) {
        this.debugGeography = debugGeography;
        this.testDeviceId = testDeviceId;
    }

    /** Builder. */
    public static class Builder {
        private int debugGeography;
        private String testDeviceId;

        public Builder(Context context) {
        }

        /** Sets the debug geography. */
        public Builder setDebugGeography(int geography) {
            debugGeography = geography;
            return this;
        }

        /** Adds a test device id. */
        public Builder addTestDeviceHashedId(String id) {
            // Only the last id is kept, whereas the consent SDK's builder collects every id that
            // is added.
            testDeviceId = id;
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(debugGeography, testDeviceId);
        }
    }
}
