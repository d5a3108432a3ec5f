package dynamic;

import android.os.IInterface;

/**
 * Binder interface for IObjectWrapper.
 */
public interface ObjectWrapper extends IInterface {}
