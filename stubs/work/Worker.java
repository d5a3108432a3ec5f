// Stand-in for a background work manager library: the base class of a unit of work.
package work;

import android.content.Context;

public abstract class Worker {
    public final Context context;
    public final WorkData input;

    public Worker(Context context, WorkData input) {
        this.context = context;
        this.input = input;
    }

    // Runs on the main looper when the work is due.
    public abstract void doWork();
}
