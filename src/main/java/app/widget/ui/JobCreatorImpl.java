/*
 * Job factory that returns a fresh PeriodicJobService for each of three known tags and null for
 * any other tag.
 */
package app.widget.ui;

import job.JobCreator;

final public class JobCreatorImpl implements JobCreator {

    @Override
    public PeriodicJobService createJob(final String tag) {
        // This creates a new job.
        switch (tag) {
            case "immediate_job_tag":
                return new PeriodicJobService();
            case "unregister_job_tag":
                return new PeriodicJobService();
            case "periodic_job_tag":
                return new PeriodicJobService();
            // Unknown tags, including ones differing only in case, produce null rather than a job.
            default:
                return null;
        }
    }
}
