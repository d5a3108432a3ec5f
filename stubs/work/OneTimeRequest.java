// Stand-in for a background work manager library: a request that runs once.
package work;

public final class OneTimeRequest extends WorkRequest {
    public OneTimeRequest(Class<? extends Worker> worker) {
        super(worker);
    }
}
