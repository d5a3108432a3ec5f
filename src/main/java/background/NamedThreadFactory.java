/*
 * Builds executor threads that wrap each task in PriorityRunnable before passing it to the
 * platform default factory, so the task runs at default priority whatever the thread had before.
 */
package background;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    /**
     * Thread priority is set by PriorityRunnable.
     */
    public final ThreadFactory defaultFactory =
            Executors.defaultThreadFactory();

    public final String threadName;

    public NamedThreadFactory() {
        super();
        this.threadName = "EnhancedIntentService";
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        PriorityRunnable priorityRunnable = new PriorityRunnable(runnable);
        Thread thread = defaultFactory.newThread(priorityRunnable);
        // Every thread from this factory gets this same name, replacing the default pool-numbered
        // name.
        thread.setName(threadName);
        return thread;
    }
}
