// Stand-in for a background work manager library: builds a request; spec is the request being built.
package work;

import java.util.concurrent.TimeUnit;

public abstract class RequestBuilder {
    public final WorkRequest spec;

    protected RequestBuilder(WorkRequest spec) {
        this.spec = spec;
    }

    public RequestBuilder addTag(String tag) {
        spec.tags.add(tag);
        return this;
    }

    // Sets the unit of the initial delay; the amount (spec.delay) stays as it is.
    public RequestBuilder setInitialDelay(TimeUnit unit) {
        spec.delayUnit = unit;
        return this;
    }

    public WorkRequest build() {
        return spec;
    }
}
