/*
 * Wraps a remote IBinder as an ObjectWrapper, handing the base and the IObjectWrapper descriptor
 * to StubBinderProxy.
 */
package dynamic;

import android.os.IBinder;

import binder.StubBinderProxy;

/**
 * Proxy for the IObjectWrapper binder interface.
 */
public final class ObjectWrapperProxy extends StubBinderProxy implements ObjectWrapper {
    public ObjectWrapperProxy(IBinder base) {
        super(base, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
