// Stand-in for a background work manager library: builds a periodic request.
package work;

import java.util.concurrent.TimeUnit;

public final class PeriodicRequestBuilder extends RequestBuilder {
    public PeriodicRequestBuilder(Class<? extends Worker> worker, long interval, TimeUnit unit) {
        super(new PeriodicRequest(worker, unit.toMillis(interval)));
    }
}
