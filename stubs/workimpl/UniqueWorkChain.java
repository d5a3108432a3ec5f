// Stand-in for a background work manager library: requests to enqueue under one unique name.
package workimpl;

import java.util.List;

import work.UniqueWorkPolicy;
import work.WorkRequest;

public final class UniqueWorkChain {
    public final WorkScheduler scheduler;
    public final String name;
    public final UniqueWorkPolicy policy;
    public final List<? extends WorkRequest> requests;

    public UniqueWorkChain(WorkScheduler scheduler, String name, UniqueWorkPolicy policy, List<? extends WorkRequest> requests) {
        this.scheduler = scheduler;
        this.name = name;
        this.policy = policy;
        this.requests = requests;
    }

    public void enqueue() {
        scheduler.enqueueUnique(name, policy, requests);
    }
}
