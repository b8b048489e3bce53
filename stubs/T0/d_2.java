// Stand-in for the ads SDK's banner listener.
package T0;

public abstract class d_2 {
    /** The banner failed to load. */
    public void i(m_2 error) {
    }

    /** The banner loaded. */
    public void n() {
    }
}
