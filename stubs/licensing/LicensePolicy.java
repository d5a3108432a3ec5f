// Stand-in for a licence check library: the policy a client decides by.
package licensing;

import android.content.Context;

public class LicensePolicy {
    final Context context;
    final JobParams params;

    public LicensePolicy(Context context, JobParams params) {
        this.context = context;
        this.params = params;
    }
}
