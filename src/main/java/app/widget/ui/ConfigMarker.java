/*
 * Empty marker interface; implementing types gain only the type itself.
 */
package app.widget.ui;

public interface ConfigMarker {
}
