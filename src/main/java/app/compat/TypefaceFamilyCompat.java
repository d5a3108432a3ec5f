/*
 * Builds a Typeface from one font family by reflectively calling Typeface's non-public static
 * createFromFamiliesWithDefault. findCreateFamilyMethod resolves that method once. createTypeface
 * then invokes it through the inherited createMethod and componentType fields.
 */
package app.compat;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TypefaceFamilyCompat extends TypefaceCompatBase {
    @Override
    public final Method findCreateFamilyMethod(Class fontFamilyClass) throws NoSuchMethodException {
        // This array exists only to obtain the array class of the family type, which the method
        // takes as its first parameter.
        Object fontFamilyArray = Array.newInstance(fontFamilyClass, 1);

        Class[] parameterTypes = new Class[]{
                fontFamilyArray.getClass(),
                String.class,
                int.class, int.class};
        Method method = Typeface.class.getDeclaredMethod(
                "createFromFamiliesWithDefault", parameterTypes);
        method.setAccessible(true);
        return method;
    }

    @Override
    public final Typeface createTypeface(Object fontFamily) {
        try {
            // The single family is wrapped in a one-element array to match that parameter.
            Object fontFamilyArray = Array.newInstance(componentType, 1);
            Array.set(fontFamilyArray, 0, fontFamily);
            return (Typeface) createMethod.invoke(
                    null /* static method, no instance */,
                    fontFamilyArray, "sans-serif", -1, -1);
        } catch (IllegalAccessException e) {
            // Reflective failures are rethrown unchecked, so callers need no checked handling.
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
}
