// Stand-in for a licence check library: identifies the app and device for a check.
package licensing;

public class JobParams {
    // No server is asked, so nothing of the arguments is kept.
    public JobParams(String packageName, String androidId, byte[] salt) {
    }
}
