/*
 * Keeps a volatile Context and a copy-on-write listener set, so iteration works on a snapshot.
 */
package jalvevel;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextHolder {
    public volatile Context context;
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
}
