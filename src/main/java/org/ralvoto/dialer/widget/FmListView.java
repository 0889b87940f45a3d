/*
 * A list view whose adapter makes one blank row per ItemState, sized to that state's current
 * height, over a list the caller passes in and keeps sharing. After a state's height changes,
 * notifyDataSetChanged lays the rows out again; onItemDelete removes a state from the shared list
 * and refreshes.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A ListView whose rows each take the height of their ItemState.
 */
public class FmListView extends ListView {
  private final List<ItemState> items;

  private final BaseAdapter adapter = new BaseAdapter() {
    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public Object getItem(int position) {
      return items.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Rows carry no content, so a recycled view is reused as it is and only its layout params
      // change.
      View row = convertView != null ? convertView : new View(getContext());
      row.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, items.get(position).getHeight()));
      return row;
    }
  };

  public FmListView(Context context, List<ItemState> items) {
    super(context);
    this.items = items;
    setAdapter(adapter);
  }

  public void notifyDataSetChanged() {
    adapter.notifyDataSetChanged();
  }

  public void onItemDelete(ItemState state) {
    items.remove(state);
    adapter.notifyDataSetChanged();
  }
}
