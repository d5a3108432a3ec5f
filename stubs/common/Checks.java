// Stand-in for a background job scheduling library: argument checks.
package common;

public final class Checks {
    public static void checkInRange(long value, long min, long max, String name) {
        if (value < min || value > max) {
            throw new IllegalArgumentException(name + " out of range [" + min + ", " + max + "]: " + value);
        }
    }
}
