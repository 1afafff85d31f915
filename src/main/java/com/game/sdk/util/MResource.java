package com.game.sdk.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Looks resources up by name in the context's own package, so no generated R is needed.
 */
public class MResource {

	/**
	 * @param type a resource type name, e.g. "id", "style", "drawable"
	 * @return the resource id, or 0 when no resource has that name
	 */
	public static int getIdentifier(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutID(Context context, String name) {
		return getIdentifier(context, Constants.Resouce.LAYOUT, name);
	}

	/**
	 * Returns the ARGB value of the named color, not its id.
	 */
	public static int getColorInt(Context context, String name) {
		return ContextCompat.getColor(context, getIdentifier(context, Constants.Resouce.COLOR, name));
	}
}
