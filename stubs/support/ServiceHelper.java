// Stand-in for the support library's service helper that BatteryWidgetService creates in its
// constructor: nothing of it is used.
package support;

import android.app.Service;

public final class ServiceHelper {
    public ServiceHelper(Service service) {
    }
}
