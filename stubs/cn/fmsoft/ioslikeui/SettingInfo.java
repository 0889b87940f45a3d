/*
 * Stand-in for the cn.fmsoft.ioslikeui settings UI library: one settings entry, an id and the
 * title that its list shows.
 */
package cn.fmsoft.ioslikeui;

public class SettingInfo {
  private final String id;
  private final String title;

  public SettingInfo(String id, String title) {
    this.id = id;
    this.title = title;
  }

  public String getId() {
    return id;
  }

  /** The list shows this. */
  @Override
  public String toString() {
    return title;
  }
}
