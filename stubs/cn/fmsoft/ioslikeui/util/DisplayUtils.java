/*
 * Stand-in for the cn.fmsoft.ioslikeui settings UI library: display unit conversion.
 */
package cn.fmsoft.ioslikeui.util;

import android.content.Context;

public final class DisplayUtils {
  public static int dpToPx(Context context, int dp) {
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }
}
