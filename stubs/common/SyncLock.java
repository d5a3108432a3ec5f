// Stand-in for the power settings library's lock object: a plain object to synchronize on.
package common;

public final class SyncLock {
}
