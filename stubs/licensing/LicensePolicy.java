// Stand-in for a licence check library: the policy a client decides by.
package licensing;

import android.content.Context;

public class LicensePolicy {
    // No server is asked, so nothing of the arguments is kept.
    public LicensePolicy(Context context, JobParams params) {
    }
}
