/*
 * Static pass-through that sets the include-pad flag on a StaticLayout builder.
 */
package text;

import android.text.StaticLayout;

final public class TextLayoutHelper {

    public static void setIncludePad(StaticLayout.Builder builder, boolean pad) {
        builder.setIncludePad(pad);
    }
}
