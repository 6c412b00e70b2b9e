/*
 * Looks resources up by name through getIdentifier in the app's own package. An unknown name gives
 * id 0, and getResId without a type searches among view ids.
 */
package com.melsalia.hostlib.util;

import android.content.Context;

/**
 * Finds resources by name in the app's package.
 */
public class ResUtil {

	public static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getResId(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static String getResString(Context context, String name) {
		// With an unknown name this becomes getString(0), which throws
		// Resources.NotFoundException.
		return context.getString(getResId(context, name, "string"));
	}
}
