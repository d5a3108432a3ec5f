// Stand-in for a background job scheduling library: the job a creator makes for a request.
package jobs;

import android.content.Context;

public abstract class BackgroundJob {
    Context context;

    public abstract void runJob(RunParams params);

    /** Called when updateCurrent replaces the request this job ran for. */
    public void onRescheduled() {
    }

    /** The controller's application context. */
    public Context getContext() {
        return context;
    }
}
