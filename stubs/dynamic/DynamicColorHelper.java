// Stand-in for the UI library's dynamic colour helper. Its theme overlay (which maps the app's
// colour attributes to the system's dynamic colours) can't be had, so resolveContext gives the
// context back unchanged: the attributes resolve from the context's own theme.
package dynamic;

import android.content.Context;
import android.os.Build;

public final class DynamicColorHelper {
    // Dynamic colour exists from Android 12 (API 31).
    public static boolean isDynamicColorSupported() {
        return Build.VERSION.SDK_INT >= 31;
    }

    public static Context resolveContext(Context context) {
        return context;
    }
}
