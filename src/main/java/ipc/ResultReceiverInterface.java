/*
 * Marks the result-receiver binder interface and supplies its descriptor string, built once by a
 * character replace.
 */
package ipc;

import android.os.IInterface;

public interface ResultReceiverInterface extends IInterface {
    public static final String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');
}
