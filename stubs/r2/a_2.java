// Stand-in for the consent SDK's debug settings.
package r2;

import android.content.Context;

public class a_2 {
    final int debugGeography;
    final String testDeviceId;

    a_2(int debugGeography, String testDeviceId) {
        this.debugGeography = debugGeography;
        this.testDeviceId = testDeviceId;
    }

    /** Builder. */
    public static class a_3 {
        private int debugGeography;
        private String testDeviceId;

        public a_3(Context context) {
        }

        /** Sets the debug geography. */
        public a_3 c(int geography) {
            debugGeography = geography;
            return this;
        }

        /** Adds a test device id. */
        public a_3 a(String id) {
            testDeviceId = id;
            return this;
        }

        public a_2 b() {
            return new a_2(debugGeography, testDeviceId);
        }
    }
}
