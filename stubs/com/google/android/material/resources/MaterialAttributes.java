/*
 * Stand-in for the Material Components theme-attribute helper, which can't be had here (its
 * releases that hold it need a newer appcompat than the build resolves): a small replacement
 * written from the app's calls. Resolves a theme attribute of a context's theme to a TypedValue.
 */
package com.google.android.material.resources;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

public class MaterialAttributes {

    private MaterialAttributes() {
    }

    /** The attribute's value in the context's theme (references followed), or null when unset. */
    public static TypedValue resolve(Context context, int attrResId) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attrResId, value, true) ? value : null;
    }

    /** Like resolve, but an unset attribute throws IllegalArgumentException naming the caller. */
    public static TypedValue resolveTypedValueOrThrow(Context context, int attrResId, String callerName) {
        TypedValue value = resolve(context, attrResId);
        if (value == null) {
            throw new IllegalArgumentException(callerName + " needs the theme attribute "
                    + "0x" + Integer.toHexString(attrResId) + " to be set in the app theme");
        }
        return value;
    }

    /** resolveTypedValueOrThrow on the view's context, named after the view's class. */
    public static TypedValue resolveTypedValueOrThrow(View view, int attrResId) {
        return resolveTypedValueOrThrow(view.getContext(), attrResId, view.getClass().getCanonicalName());
    }
}
