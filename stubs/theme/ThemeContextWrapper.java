// Stand-in for the UI library's theme context wrapper: a context with the given theme.
package theme;

import android.content.Context;
import android.view.ContextThemeWrapper;

public final class ThemeContextWrapper extends ContextThemeWrapper {
    public ThemeContextWrapper(Context context, int themeResId) {
        super(context, themeResId);
    }
}
