/*
 * Offers a notifyChanged hook whose body is empty, so calling it here does nothing.
 */
package behavior;

public class Notifier {
    public void notifyChanged() {}
}
