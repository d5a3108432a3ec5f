// Stand-in for a background job scheduling library: a built job request.
package jobs;

import java.util.concurrent.TimeUnit;

public class ScheduledJob {
    public static final long minInterval = TimeUnit.MINUTES.toMillis(15);
    public static final long minFlex = TimeUnit.MINUTES.toMillis(5);

    public final JobRequestBuilder builder;
    Runnable runner;
    /** The job of the last run, if any. */
    BackgroundJob job;

    ScheduledJob(JobRequestBuilder builder) {
        this.builder = builder;
    }

    /** Needs JobController.create first. */
    public void schedule() {
        JobController.instance().schedule(this);
    }
}
