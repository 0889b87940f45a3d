/*
 * Stand-in for the cn.fmsoft.ioslikeui settings UI library: its sizes, in pixels.
 */
package cn.fmsoft.ioslikeui;

public final class IosLikeConstant {
  public static final int ITEM_TEXT_SIZE = 32;
  public static final int TITLE_BAR_HEIGHT = 96;
}
