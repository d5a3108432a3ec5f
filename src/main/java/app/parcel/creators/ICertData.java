/*
 * Remote interface exposing an object wrapper and an integer value.
 */
package app.parcel.creators;

import android.os.IInterface;
import android.os.RemoteException;

import dynamic.ObjectWrapper;

public interface ICertData extends IInterface {
    ObjectWrapper getWrapper() throws RemoteException;

    int getValue() throws RemoteException;
}
