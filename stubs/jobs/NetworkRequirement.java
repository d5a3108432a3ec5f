// Stand-in for a background job scheduling library: the network a job needs.
package jobs;

public enum NetworkRequirement {
    ANY
}
