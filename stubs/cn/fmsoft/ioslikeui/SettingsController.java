/*
 * Stand-in for the cn.fmsoft.ioslikeui settings UI library: reads settings entries from array
 * resources. Each array item is a string resource: its name is the entry's id, its value the title.
 */
package cn.fmsoft.ioslikeui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.List;

public class SettingsController {
  private final Context context;

  private SettingsController(Context context) {
    this.context = context;
  }

  /** The first and last arrays bound the library's own settings; the stand-in reads each list on demand. */
  public static SettingsController getInstance(Context context, int topArrayId, int endArrayId) {
    return new SettingsController(context);
  }

  public List<SettingInfo> getSettingInfoList(int arrayId) {
    Resources res = context.getResources();
    TypedArray array = res.obtainTypedArray(arrayId);
    List<SettingInfo> infos = new ArrayList<SettingInfo>();
    for (int i = 0; i < array.length(); i++) {
      int resId = array.getResourceId(i, 0);
      infos.add(new SettingInfo(res.getResourceEntryName(resId), res.getString(resId)));
    }
    array.recycle();
    return infos;
  }
}
