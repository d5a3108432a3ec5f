package iid;

import android.os.IInterface;

/**
 * Binder interface for IMessengerCompat.
 */
public interface MessengerInterface extends IInterface {}
