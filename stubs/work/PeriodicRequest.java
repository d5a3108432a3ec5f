// Stand-in for a background work manager library: a request that runs again after each period.
package work;

public final class PeriodicRequest extends WorkRequest {
    public final long intervalMillis;

    public PeriodicRequest(Class<? extends Worker> worker, long intervalMillis) {
        super(worker);
        this.intervalMillis = intervalMillis;
    }
}
