// Stand-in for a background job scheduling library: what a job is run with.
package jobs;

public class RunParams {
    public final ScheduledJob request;

    RunParams(ScheduledJob request) {
        this.request = request;
    }
}
