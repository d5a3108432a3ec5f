// Stand-in for a licence check library: receives the answer of a check.
package licensing;

public interface LicenseListener {
    void onLicensed();

    void onNotLicensed();

    void onCheckError(int code);
}
