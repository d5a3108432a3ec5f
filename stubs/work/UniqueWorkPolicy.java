// Stand-in for a background work manager library: what to do when unique work of the name exists.
package work;

public enum UniqueWorkPolicy {
    // Leave the existing work in place and enqueue nothing.
    KEEP,
    // Cancel the existing work, then enqueue the new work.
    REPLACE
}
