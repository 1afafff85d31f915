package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DimensionUtil {

	/**
	 * dp to px, rounded: at density 2, 307 dp gives 614 px.
	 */
	public static int dip2px(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Current width of the activity's display in px; it follows the orientation.
	 */
	public static int getWidth(Activity activity) {
		return getMetrics(activity).widthPixels;
	}

	/**
	 * Current height of the activity's display in px; it follows the orientation.
	 */
	public static int getHeight(Activity activity) {
		return getMetrics(activity).heightPixels;
	}

	private static DisplayMetrics getMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
