// Stand-in for the ads SDK's request configuration.
package T0;

import java.util.List;

public class t_2 {
    final List<String> testDeviceIds;

    t_2(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    /** Builder. */
    public static class a_2 {
        private List<String> testDeviceIds;

        /** Sets the test device ids. */
        public a_2 b(List<String> ids) {
            testDeviceIds = ids;
            return this;
        }

        public t_2 a() {
            return new t_2(testDeviceIds);
        }
    }
}
