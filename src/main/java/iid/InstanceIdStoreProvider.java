/*
 * Keeps one shared instance, created on the first getInstance call; the static synchronized method
 * stops concurrent first calls from creating two.
 */
package iid;

import javax.annotation.concurrent.GuardedBy;

/**
 * Lazily created process-wide singleton.
 */
public final class InstanceIdStoreProvider {
    @GuardedBy("InstanceIdStoreProvider.class")
    public static InstanceIdStoreProvider instance;

    public static synchronized InstanceIdStoreProvider getInstance() {
        if(instance == null) {
            instance = new InstanceIdStoreProvider();
        }

        return instance;
    }
}
