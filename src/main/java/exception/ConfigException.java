/*
 * Checked exception that carries only a message, passed to Exception.
 */
package exception;

public final class ConfigException extends Exception {
    public ConfigException(final String message) {
        super(message);
    }
}
