/*
 * Client-side binder proxy for ICertData. Each call writes the interface token into a fresh Parcel
 * and sends it with a fixed transaction code, 1 for the wrapper and 2 for the int. It then reads
 * the reply and recycles the reply parcel.
 */
package app.parcel.creators;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import dynamic.ObjectWrapper;
import dynamic.ObjectWrapperConstants;
import dynamic.ObjectWrapperProxy;
import ipc.StubBinderProxy;

public final class CertDataProxy extends StubBinderProxy implements ICertData {

	@Override
	public final ObjectWrapper getWrapper() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		parcel.writeInterfaceToken(descriptor);
		Parcel parcel1 = transactAndRead(parcel,1);
		// Reading the static field makes sure the wrapper class is loaded.
		int i = ObjectWrapperConstants.initToken;
		IBinder readStrongBinder = parcel1.readStrongBinder();
		ObjectWrapper objectWrapper = null;
		if (readStrongBinder != null) {
			IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
			// queryLocalInterface returns the object itself when the binder lives in this process;
			// otherwise the binder is wrapped in a proxy, and a null binder yields null.
			if (queryLocalInterface instanceof ObjectWrapper) {
				objectWrapper = (ObjectWrapper) queryLocalInterface;
			} else {
				objectWrapper = new ObjectWrapperProxy(readStrongBinder);
			}
		}
		parcel1.recycle();
		return objectWrapper;
	}

	@Override
	public final int getValue() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		parcel.writeInterfaceToken(descriptor);
		Parcel parcel1 = transactAndRead(parcel,2);
		int i = parcel1.readInt();
		parcel1.recycle();
		return i;
	}

	public CertDataProxy(IBinder iBinder) {
		super(iBinder, "com.google.android.gms.common.internal.ICertData");
	}
}
