package com.elnodex.utils;

import android.content.Context;

/** Stand-in for the ad SDK's resource helper: resources are found by name in the context's package. */
public class ResUtils {
    public static String getString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
