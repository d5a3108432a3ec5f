// Stand-in for a background job scheduling library: holds the pending requests and runs them on
// the main looper through the registered creators.
package jobs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import job.JobCreator;

public class JobController {
    /** Process singleton; tests reset it to null. */
    public static JobController instance;

    public static class CreatorHolder {
        public final List<JobCreator> creators = new ArrayList<>();
    }

    public final CreatorHolder creatorHolder = new CreatorHolder();
    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    final List<ScheduledJob> pending = new ArrayList<>();

    JobController(Context context) {
        this.context = context;
    }

    public static JobController create(Context context) {
        if (instance == null) {
            instance = new JobController(context.getApplicationContext());
        }
        return instance;
    }

    public static JobController instance() {
        return instance;
    }

    /** The pending requests with this tag. The stand-in ignores both flags. */
    public HashSet<ScheduledJob> getAllJobRequests(String tag, boolean includeStarted, boolean cached) {
        HashSet<ScheduledJob> found = new HashSet<>();
        for (ScheduledJob request : pending) {
            if (request.builder.tag.equals(tag)) {
                found.add(request);
            }
        }
        return found;
    }

    public void cancelAllForTag(String tag) {
        for (ScheduledJob request : getAllJobRequests(tag, true, false)) {
            handler.removeCallbacks(request.runner);
            pending.remove(request);
        }
    }

    void schedule(ScheduledJob request) {
        JobRequestBuilder builder = request.builder;
        if (builder.updateCurrent) {
            HashSet<ScheduledJob> replaced = getAllJobRequests(builder.tag, true, false);
            cancelAllForTag(builder.tag);
            for (ScheduledJob old : replaced) {
                if (old.job != null) {
                    old.job.onRescheduled();
                }
            }
        }
        pending.add(request);
        request.runner = () -> run(request);
        // A periodic request first runs when its flex window opens, then every interval.
        handler.postDelayed(request.runner,
                builder.intervalMs > 0 ? builder.intervalMs - builder.flexMs : builder.startMs);
    }

    void run(ScheduledJob request) {
        if (request.builder.intervalMs > 0) {
            handler.postDelayed(request.runner, request.builder.intervalMs);
        } else {
            pending.remove(request);
        }
        // The first creator that makes a job for the tag wins.
        BackgroundJob job = null;
        for (JobCreator creator : creatorHolder.creators) {
            job = creator.createJob(request.builder.tag);
            if (job != null) {
                break;
            }
        }
        if (job != null) {
            job.context = context;
            request.job = job;
            job.runJob(new RunParams(request));
        }
    }
}
