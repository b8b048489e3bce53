// Stand-in for the consent SDK's form error.
package r2;

public class e_2 {
    private final String message;

    public e_2(String message) {
        this.message = message;
    }

    /** The error message. */
    public String a() {
        return message;
    }
}
