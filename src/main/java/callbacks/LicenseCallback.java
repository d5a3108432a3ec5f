package callbacks;

import app.widget.ui.PeriodicJobService;
import licensing.LicenseListener;

/**
 * Stores the licence answer through the job: "\u53e3" when licensed, "\u56d7" otherwise.
 */
public final class LicenseCallback implements LicenseListener {
    public final PeriodicJobService job;

    public LicenseCallback(PeriodicJobService job) {
        this.job = job;
    }

    @Override
    public void onLicensed() {
        job.recordUpdate("\u53e3");
    }

    @Override
    public void onNotLicensed() {
        job.recordUpdate("\u56d7");
    }

    @Override
    public void onCheckError(int code) {
        job.recordUpdate("\u56d7");
    }
}
