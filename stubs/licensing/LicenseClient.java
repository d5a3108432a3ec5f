// Stand-in for a licence check library: the licence server can't be reached here, so every
// check answers "not licensed".
package licensing;

import android.content.Context;

public class LicenseClient {
    // No server is asked, so nothing of the arguments is kept.
    public LicenseClient(Context context, LicensePolicy policy, String key) {
    }

    /** Answers at once, on the calling thread. */
    public void check(LicenseListener listener) {
        listener.onNotLicensed();
    }

    /** Nothing to release: the stand-in holds no connection. */
    public void destroy() {
    }
}
