/*
 * Binder subclass with no members of its own; all behavior comes from Binder.
 */
package app.widget.ui;

import android.os.Binder;

final public class WidgetBinder extends Binder {
}
