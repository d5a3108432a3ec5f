// Stand-in for a background work manager library: builds a one-time request.
package work;

public final class OneTimeRequestBuilder extends RequestBuilder {
    public OneTimeRequestBuilder(Class<? extends Worker> worker) {
        super(new OneTimeRequest(worker));
    }
}
