/*
 * Maps the stored theme preference string to a mode and back. getValue gives the string to save,
 * and fromValue reads one.
 */
package app.model;

/**
 * App theme as stored in the preferences: "0" follows the system, "1" is light, "2" dark.
 */
public enum ThemeMode {
    SYSTEM("0"),
    LIGHT("1"),
    DARK("2");

    private final String value;

    ThemeMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * An unknown or missing value follows the system.
     */
    public static ThemeMode fromValue(String value) {
        for (ThemeMode mode : values()) {
            // equals is called on the constant's value, so a null argument matches nothing and
            // falls through to SYSTEM. For example, "2" gives DARK and "3" gives SYSTEM.
            if (mode.value.equals(value)) return mode;
        }
        return SYSTEM;
    }
}
