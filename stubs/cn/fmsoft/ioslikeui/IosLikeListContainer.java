/*
 * Stand-in for the cn.fmsoft.ioslikeui settings UI library: a container that shows the titles of
 * a list of SettingInfo in a new ListView.
 */
package cn.fmsoft.ioslikeui;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

public class IosLikeListContainer extends LinearLayout {
  private ListView listView;

  public IosLikeListContainer(Context context) {
    super(context);
  }

  public void genListView(List<SettingInfo> infos) {
    removeAllViews();
    listView = new ListView(getContext());
    listView.setAdapter(new ArrayAdapter<SettingInfo>(getContext(), android.R.layout.simple_list_item_1, infos));
    addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
  }

  public ListView getListView() {
    return listView;
  }
}
