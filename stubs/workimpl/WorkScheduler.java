// Stand-in for a background work manager library: runs requested workers on the main looper.
package workimpl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import work.PeriodicRequest;
import work.UniqueWorkPolicy;
import work.WorkData;
import work.WorkRequest;
import work.Worker;

public final class WorkScheduler {
    // The process singleton (tests may reset it to null).
    public static WorkScheduler instance;

    public final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    // Runs posted and not yet done; a periodic run stays here for its next period.
    final List<Run> pending = new ArrayList<>();

    WorkScheduler(Context context) {
        this.context = context;
    }

    public static synchronized WorkScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new WorkScheduler(context.getApplicationContext());
        }
        return instance;
    }

    public UniqueWorkChain beginUniqueWork(String name, UniqueWorkPolicy policy, List<? extends WorkRequest> requests) {
        return new UniqueWorkChain(this, name, policy, requests);
    }

    public synchronized void cancelAllWorkByTag(String tag) {
        for (Run run : new ArrayList<>(pending)) {
            if (run.request.tags.contains(tag)) {
                cancel(run);
            }
        }
    }

    // KEEP leaves pending work of the name in place; REPLACE cancels it first.
    synchronized void enqueueUnique(String name, UniqueWorkPolicy policy, List<? extends WorkRequest> requests) {
        for (Run run : new ArrayList<>(pending)) {
            if (name.equals(run.name)) {
                if (policy == UniqueWorkPolicy.KEEP) {
                    return;
                }
                cancel(run);
            }
        }
        for (WorkRequest request : requests) {
            Run run = new Run(name, request);
            pending.add(run);
            handler.postDelayed(run, request.delayUnit.toMillis(request.delay));
        }
    }

    void cancel(Run run) {
        pending.remove(run);
        handler.removeCallbacks(run);
    }

    final class Run implements Runnable {
        final String name;
        final WorkRequest request;

        Run(String name, WorkRequest request) {
            this.name = name;
            this.request = request;
        }

        @Override
        public void run() {
            synchronized (WorkScheduler.this) {
                if (!pending.contains(this)) {
                    return;
                }
                // A periodic run is posted again before it works, so the worker may cancel it.
                if (request instanceof PeriodicRequest) {
                    handler.postDelayed(this, ((PeriodicRequest) request).intervalMillis);
                } else {
                    pending.remove(this);
                }
            }
            try {
                Worker worker = request.worker.getConstructor(Context.class, WorkData.class).newInstance(context, request.input);
                worker.doWork();
            } catch (Exception e) {
                // A failed work is dropped; the app goes on.
                e.printStackTrace();
            }
        }
    }
}
