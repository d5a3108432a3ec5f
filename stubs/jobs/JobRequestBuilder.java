// Stand-in for a background job scheduling library: the settings of one job request.
package jobs;

public class JobRequestBuilder {
    public final String tag;
    /** Replaces a pending request with the same tag. */
    public boolean updateCurrent;
    /** Above 0 makes the request periodic. */
    public long intervalMs;
    public long flexMs;
    /** Kept only; the stand-in has no network condition. */
    public NetworkRequirement networkType;
    long startMs;

    public JobRequestBuilder(String tag) {
        this.tag = tag;
    }

    /** The stand-in runs a one-time request when its window opens. */
    public void setExecutionWindow(long startMs, long endMs) {
        this.startMs = startMs;
    }

    public ScheduledJob build() {
        return new ScheduledJob(this);
    }
}
