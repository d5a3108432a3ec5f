/*
 * Receives binder calls on behalf of a support ResultReceiver and forwards them to it. onTransact
 * hands each call to dispatchTransact. Transaction 1 is forwarded to the receiver's send. The
 * interface query gets the descriptor back. Every other code goes to Binder's default handling.
 */
package ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.os.ResultReceiver;

public final class ResultReceiverStub extends Binder implements ResultReceiverInterface {
    public static final int DEFAULT_CODE;
    private final ResultReceiver receiver;

    static {
        DEFAULT_CODE = 0;
    }

    public ResultReceiverStub(ResultReceiver resultReceiver) {
        this.receiver = resultReceiver;
        // Registers this object under the descriptor, so a local caller can get it back through
        // queryLocalInterface without a proxy.
        attachInterface(this, ResultReceiverInterface.DESCRIPTOR);
    }

    public final boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only user transaction codes carry the interface token
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface(ResultReceiverInterface.DESCRIPTOR);
        }
        // This is IBinder.INTERFACE_TRANSACTION. It falls outside the checked range, so it is
        // answered with the descriptor without any token check.
        if (code == 1598968902) {
            reply.writeString(ResultReceiverInterface.DESCRIPTOR);
            return true;
        } else if (code == 1) {
            // Reads the int result code first, then a presence flag. A nonzero flag means a Bundle
            // follows, and 0 means the receiver gets null.
            code = data.readInt();
            Bundle bundle = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
            this.receiver.send(code, bundle);
            return true;
        } else {
            return super.onTransact(code, data, reply, flags);
        }
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        return dispatchTransact(i, parcel, parcel2, i2);
    }
}
