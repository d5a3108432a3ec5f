// Stand-in for a background work manager library: a request (worker, input, tags, initial delay).
package work;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public abstract class WorkRequest {
    public final Class<? extends Worker> worker;
    public final Set<String> tags = new HashSet<>();
    public WorkData input = new WorkData(new HashMap<>());
    // Initial delay: delay amount in delayUnit (0 unless set).
    public long delay;
    public TimeUnit delayUnit = TimeUnit.MILLISECONDS;

    protected WorkRequest(Class<? extends Worker> worker) {
        this.worker = worker;
    }
}
