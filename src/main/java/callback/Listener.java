/*
 * Declares a single callback, onComplete, with no arguments and no result.
 */
package callback;

public interface Listener {
    public abstract void onComplete();
}
