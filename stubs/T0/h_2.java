// Stand-in for the ads SDK's ad size.
package T0;

public class h_2 {
    /** The standard 320x50 banner. */
    public static final h_2 i = new h_2(320, 50);

    final int width;
    final int height;

    h_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
