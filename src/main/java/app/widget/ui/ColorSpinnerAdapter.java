/*
 * Adapter for a color-choice spinner that puts a two-character color swatch in front of each row's
 * label. Labels come from the objects array given to ArrayAdapter, and colorNames holds one color
 * string per position. Drop-down rows resolve their names through parseThemeColor, which accepts
 * hex strings or the slot names "S1" to "S10". The collapsed view passes names straight to
 * Color.parseColor. Any failure while painting a row is swallowed, and the row keeps its default
 * text.
 */
package app.widget.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvonor.Battery.Widget.BatteryWidgetConfigure;
import com.alvonor.Battery.Widget.R;

import dynamic.DynamicColorHelper;
import theme.ThemeContextWrapper;

final public class ColorSpinnerAdapter extends ArrayAdapter {
    /**
     * Indexed by the same position as the adapter items; each entry is a hex string starting with
     * "#" or a slot name from "S1" to "S10".
     */
    public String[] colorNames;

    public ColorSpinnerAdapter(BatteryWidgetConfigure context,
                               Object[] objects,
                               Object[] colorsParam) {
        super(context, R.layout.spinneritem, objects);
        try {
            // The cast throws ClassCastException unless colorsParam really is a String[]; the
            // exception is swallowed, colorNames stays null, and each row then falls into the
            // render catch blocks unpainted.
            colorNames = (String[]) colorsParam;
        } catch (Exception ignored) {

        }
    }

    /**
     * Turns a color string into an ARGB int. Hex strings are parsed directly, slot names read the
     * matching attribute from a theme, and any other name gives 0, which is fully transparent. A
     * null name throws from startsWith.
     */
    public static int parseThemeColor(Context context, String colorName) {
        int color;
        if (colorName.startsWith("#")) {
            color = Color.parseColor(colorName);
        } else {
            Context themeContext;
            int[] attrs;
            TypedArray typedArray;

            // Use dynamic theme colors if available, otherwise fall back to the device default theme.
            themeContext = DynamicColorHelper.resolveContext(context);
            // Both branches list exactly ten attributes, so slot Sn reads index n-1; for example
            // "S3" gives colorPrimaryInverse here and colorLongPressedHighlight on the
            // device-default branch.
            if (DynamicColorHelper.isDynamicColorSupported()) {
                attrs = new int[]{
                        R.attr.colorPrimary,
                        R.attr.colorPrimaryContainer,
                        R.attr.colorPrimaryInverse,
                        R.attr.colorOnPrimary,
                        R.attr.colorOnPrimaryContainer,
                        R.attr.colorOutline,
                        R.attr.colorSecondary,
                        R.attr.colorOnSecondary,
                        R.attr.colorTertiary,
                        R.attr.colorOnTertiary};
            } else {
                // This branch replaces the resolved context and reads framework attributes from
                // the device-default theme instead.
                themeContext = new ThemeContextWrapper(context, android.R.style.Theme_DeviceDefault);
                attrs = new int[]{
                        android.R.attr.colorAccent,
                        android.R.attr.colorPrimary,
                        android.R.attr.colorLongPressedHighlight,
                        android.R.attr.colorActivatedHighlight,
                        android.R.attr.colorBackground,
                        android.R.attr.colorForeground,
                        android.R.attr.colorPressedHighlight,
                        android.R.attr.colorMultiSelectHighlight,
                        android.R.attr.colorButtonNormal,
                        android.R.attr.colorError};
            }

            // Get theme colors from specified theme context.
            typedArray = themeContext.obtainStyledAttributes(attrs);

            // getColor returns the default 0 when the theme gives no value at that index, so such
            // a slot renders transparent.
            int S1 = typedArray.getColor(0, 0);
            int S2 = typedArray.getColor(1, 0);
            int S3 = typedArray.getColor(2, 0);
            int S4 = typedArray.getColor(3, 0);
            int S5 = typedArray.getColor(4, 0);
            int S6 = typedArray.getColor(5, 0);
            int S7 = typedArray.getColor(6, 0);
            int S8 = typedArray.getColor(7, 0);
            int S9 = typedArray.getColor(8, 0);
            int S10 = typedArray.getColor(9, 0);

            switch (colorName) {
                case "S1":
                    color = S1;
                    break;
                case "S2":
                    color = S2;
                    break;
                case "S3":
                    color = S3;
                    break;
                case "S4":
                    color = S4;
                    break;
                case "S5":
                    color = S5;
                    break;
                case "S6":
                    color = S6;
                    break;
                case "S7":
                    color = S7;
                    break;
                case "S8":
                    color = S8;
                    break;
                case "S9":
                    color = S9;
                    break;
                case "S10":
                    color = S10;
                    break;
                default:
                    color = 0;
            }

            // Recycled only after all ten values have been copied into locals; the hex path never
            // obtains a TypedArray.
            typedArray.recycle();
        }
        return color;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v = super.getDropDownView(position, convertView, parent);
        try {
            // A null colorNames or a position past its end lands in the catch, and the row is
            // returned unpainted.
            String colorName = colorNames[position];
            if (v instanceof TextView) {
                // The two leading underscores form the swatch: the spans cover only indices 0 to
                // 2, and foreground and background share one color, so the glyphs vanish into a
                // solid block before the space and label.
                SpannableString ss = new SpannableString("__ " + ((TextView) v).getText());
                ss.setSpan(new BackgroundColorSpan(parseThemeColor(v.getContext(), colorName)),
                        0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(parseThemeColor(v.getContext(), colorName)),
                        0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) v).setText(ss);
            }
        } catch (Exception ignored) {

        }
        return v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        try {
            String colorName = colorNames[position];
            if (v instanceof TextView) {
                SpannableString ss = new SpannableString("__ " + ((TextView) v).getText());
                // Only hex parsing is used here, so a slot name such as "S1" makes parseColor
                // throw IllegalArgumentException; the catch leaves the collapsed view showing the
                // plain label.
                ss.setSpan(new BackgroundColorSpan(Color.parseColor(colorName)),
                        0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor(colorName)),
                        0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) v).setText(ss);
            }
        } catch (Exception ignored) {

        }
        return v;
    }
}
