/*
 * Ties a broadcast's PendingResult to a timeout: construction schedules a ScheduledTask 9.5
 * seconds later, and finish releases the broadcast once and cancels that task.
 */
package iid;

import android.content.BroadcastReceiver;
import android.content.Intent;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import tasks.ScheduledTask;

public final class IntentTimeoutHandler {

    public final ScheduledFuture timeoutFuture;
    public final Intent intent;
    public final BroadcastReceiver.PendingResult pendingResult;
    public boolean finished = false;

    public IntentTimeoutHandler(
            Intent intent, BroadcastReceiver.PendingResult pendingResult,
            ScheduledExecutorService executor) {
        this.intent = intent;
        this.pendingResult = pendingResult;
        this.timeoutFuture = executor.schedule(new ScheduledTask(this, 2, intent), 9500L, TimeUnit.MILLISECONDS);
    }

    public final synchronized void finish() {
        // The flag keeps PendingResult.finish from being called a second time when finish runs
        // again.
        if (!finished) {
            pendingResult.finish();
            // Passing false lets a timeout task that is already running complete rather than
            // interrupting it.
            timeoutFuture.cancel(false);
            finished = true;
        }
    }
}
