// Stand-in for a licence check library: identifies the app and device for a check.
package licensing;

public class JobParams {
    final String packageName;
    final String androidId;
    final byte[] salt;

    public JobParams(String packageName, String androidId, byte[] salt) {
        this.packageName = packageName;
        this.androidId = androidId;
        this.salt = salt;
    }
}
