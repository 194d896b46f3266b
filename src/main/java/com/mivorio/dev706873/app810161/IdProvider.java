/*
 * Reads the app's number from its package name. A package name with no numeric tail after its last
 * ".app" makes parseInt throw NumberFormatException.
 */
package com.mivorio.dev706873.app810161;

import android.content.Context;

public final class IdProvider {
    private IdProvider() {
    }

    /**
     * The app's number, as the last part of its package name gives it: 810161 for "...app810161".
     */
    public static int getId(Context context) {
        String packageName = context.getPackageName();
        return Integer.parseInt(packageName.substring(packageName.lastIndexOf(".app") + 4));
    }
}
