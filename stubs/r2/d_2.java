// Stand-in for the consent SDK's request parameters.
package r2;

public class d_2 {
    final r2.a_2 debugSettings;

    d_2(r2.a_2 debugSettings) {
        this.debugSettings = debugSettings;
    }

    /** Builder. */
    public static class a_2 {
        private r2.a_2 debugSettings;

        /** Sets the debug settings. */
        public a_2 b(r2.a_2 settings) {
            debugSettings = settings;
            return this;
        }

        public d_2 a() {
            return new d_2(debugSettings);
        }
    }
}
