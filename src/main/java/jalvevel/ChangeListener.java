/*
 * Declares one no-argument callback, onChanged, for reporting a change.
 */
package jalvevel;

public interface ChangeListener {
    void onChanged();
}
