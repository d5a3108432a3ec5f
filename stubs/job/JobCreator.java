// Stand-in for a background job scheduling library: makes the job for a tag, or null.
package job;

import jobs.BackgroundJob;

public interface JobCreator {
    BackgroundJob createJob(String tag);
}
