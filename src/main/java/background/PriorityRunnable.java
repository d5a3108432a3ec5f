package background;

import android.os.Process;

/**
 * Runs the delegate at the default thread priority, whatever priority
 * the pooled thread had before.
 */
public final class PriorityRunnable implements Runnable {
   
    public final Runnable delegate;

    public PriorityRunnable(Runnable r) {
        delegate = r;
    }

    @Override
    public final void run() {
        // Set inside run, so it applies to the executing pooled thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        delegate.run();
    }
}
