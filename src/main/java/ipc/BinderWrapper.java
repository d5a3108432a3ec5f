/*
 * Holds a given IBinder and returns that same object from asBinder, so it can serve as a
 * ResultReceiverInterface.
 */
package ipc;

import android.os.IBinder;

public final class BinderWrapper implements ResultReceiverInterface {
    public final IBinder binder;

    public BinderWrapper(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
