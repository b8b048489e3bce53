// Stand-in for a minified lifecycle value holder: i sets the value, e gets it.
package androidx.lifecycle;

public class r_2 {
    private volatile Object value;

    public void i(Object value) {
        this.value = value;
    }

    public Object e() {
        return value;
    }
}
