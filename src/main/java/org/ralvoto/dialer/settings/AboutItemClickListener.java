/*
 * Routes taps on the about screen's list, by each row's SettingInfo id, to the activity's share or
 * feedback action.
 */
package org.ralvoto.dialer.settings;

import android.view.View;
import android.widget.AdapterView;

import cn.fmsoft.ioslikeui.SettingInfo;

/**
 * Handles taps on the about list: share and feedback.
 */
final class AboutItemClickListener implements AdapterView.OnItemClickListener {
    final AboutUsActivity activity;

    AboutItemClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String key = ((SettingInfo) parent.getItemAtPosition(position)).getId();
        // Any other id is ignored, and comparing from the literal keeps a null id from throwing.
        if ("share".equals(key)) {
            AboutUsActivity.shareApp(activity);
        } else if ("feedback".equals(key)) {
            AboutUsActivity.openFeedback(activity);
        }
    }
}
