/*
 * Wraps a remote IBinder as a MessengerInterface, passing BaseBinderProxy the IMessengerCompat
 * descriptor.
 */
package iid;

import android.os.IBinder;

import ipc.BaseBinderProxy;

public final class MessengerCompatProxy extends BaseBinderProxy implements MessengerInterface {
    public MessengerCompatProxy(IBinder base) {
        super(base, "com.google.android.gms.iid.IMessengerCompat");
    }
}
