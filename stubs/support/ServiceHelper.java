// Stand-in for the support library's service helper that BatteryWidgetService creates in its
// constructor: it only keeps the service; nothing else of it is used.
package support;

import android.app.Service;

public final class ServiceHelper {
    public final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }
}
