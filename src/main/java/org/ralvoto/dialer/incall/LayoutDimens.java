/*
 * Computes pixel sizes for the dialer layout and caches them in static fields, where zero means
 * not yet computed. Each value is therefore worked out once per process from the first context
 * passed. computeItemSpacing takes the screen's longer side and subtracts the status bar, the tab
 * bar, the button width plus keypad offset, the call-button row and four times extraSpace. It then
 * divides what remains into six equal gaps.
 */
package org.ralvoto.dialer.incall;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import cn.fmsoft.ioslikeui.util.DisplayUtils;

import org.ralvoto.dialer7.R;

public final class LayoutDimens {
	private static int statusBarHeight;// 状态栏高度
	private static int hostTabHeight;// tab高度

	private static int screenLongSide;// 屏幕最长边
	
	private static int callButtonLayoutHeight;
	private static int buttonWidth;
	private static int keypadOffset;
	private static float itemSpacing;
	
	public static int getCallButtonLayoutHeight(Context context) {
		if (callButtonLayoutHeight == 0) {
			callButtonLayoutHeight = context.getResources().getDimensionPixelSize(R.dimen.call_button_layout_height);
		}
		return callButtonLayoutHeight;
	}

	public static int getButtonWidth(Context context) {
		if(buttonWidth == 0) {
			buttonWidth = DisplayUtils.dpToPx(context, 160);
		}
		return buttonWidth;
	}
	
	public static int getKeypadOffset(Context context) {
		if(keypadOffset == 0) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// The offset depends on the width-to-height ratio: 1080x1920 gives 0.5625, below 0.59,
			// so 2 dp; 720x1080 gives about 0.667, above 0.63, so 30 dp; ratios in between keep 20
			// dp.
			int val = 20;
			float ratio = dm.widthPixels * 1.0f / dm.heightPixels;
			if (ratio > 0.63f) {
				val = 30;
			} else if (ratio < 0.59f) {
				val = 2;
			}
			// Stored as a negative value, so subtracting it later in computeItemSpacing adds space
			// back.
			keypadOffset = -DisplayUtils.dpToPx(context, val);
		}
		return keypadOffset;
	}
	
	public static int computeItemSpacing(Context context, int extraSpace) {
		if(screenLongSide == 0) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			screenLongSide = dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
		}
		int offsetHeight = screenLongSide;
		if(statusBarHeight <= 0) {
			int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
			if(resourceId == 0) { // 取不到,就预定义值
				// 25 dp rounded to pixels; for example, density 3 gives 75.5 truncated to 75.
				statusBarHeight = (int)(25 * context.getResources().getDisplayMetrics().density + 0.5f);
			} else {
				statusBarHeight = Resources.getSystem().getDimensionPixelSize(resourceId);
			}
		}
		offsetHeight -= statusBarHeight;
		
		if(hostTabHeight == 0) {
			hostTabHeight = context.getResources().getDimensionPixelSize(R.dimen.host_tab_height);
			if ("mx2".equals(Build.DEVICE) && "M040".equals(Build.MODEL)) {
				// On that device the tab height grows by four fifths; for example, 100 px becomes
				// 180.
				hostTabHeight += hostTabHeight * 4.0f / 5.0f;
			}
		}
		offsetHeight -= hostTabHeight;
		
		// Because keypadOffset is negative, this removes buttonWidth minus the offset's magnitude;
		// for example, 160 dp minus 20 dp.
		offsetHeight -= getButtonWidth(context) + getKeypadOffset(context);
		offsetHeight -= getCallButtonLayoutHeight(context);
		offsetHeight -= extraSpace * 4;
		
		// Also stores the unrounded spacing in itemSpacing; the int cast truncates toward zero,
		// and a negative remainder yields negative spacing.
		return (int) (itemSpacing = offsetHeight / 6.0f);
	}
	
	
}
