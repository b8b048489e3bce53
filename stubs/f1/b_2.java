// Stand-in for the ads SDK's interstitial load callback.
package f1;

import T0.m_2;

public abstract class b_2 {
    /** The load failed. */
    public void a(m_2 error) {
    }

    /** The ad loaded. */
    public void b(Object ad) {
    }
}
