/*
 * Declares an empty Binder subclass with no members of its own.
 */
package app.widget.ui;

import android.os.Binder;

public final class WidgetBinder2 extends Binder {
}
