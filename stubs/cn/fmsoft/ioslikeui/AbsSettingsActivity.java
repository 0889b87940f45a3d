/*
 * Stand-in for the cn.fmsoft.ioslikeui settings UI library: an Activity whose content is the
 * RelativeLayout R.id.ioslikeui_settings_main, with the views given to addView stacked from the
 * top. The return button is the action bar's up button.
 */
package cn.fmsoft.ioslikeui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.ralvoto.dialer7.R;

public abstract class AbsSettingsActivity extends Activity {
  private LinearLayout content;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RelativeLayout main = new RelativeLayout(this);
    main.setId(R.id.ioslikeui_settings_main);
    content = new LinearLayout(this);
    content.setOrientation(LinearLayout.VERTICAL);
    main.addView(content);
    setContentView(main);
    initViews();
  }

  protected abstract void initViews();

  protected void addView(View view) {
    content.addView(view);
  }

  protected void enableReturnButton(boolean enable) {
    getActionBar().setDisplayHomeAsUpEnabled(enable);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
