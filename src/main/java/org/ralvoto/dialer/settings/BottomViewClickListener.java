package org.ralvoto.dialer.settings;

import android.os.SystemClock;
import android.view.View;

import java.util.Arrays;

/**
 * Shows the build info after three taps on the bottom view within about a second.
 */
final class BottomViewClickListener implements View.OnClickListener {
    final AboutUsActivity activity;

    BottomViewClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        long[] times = activity.clickTimes;
        System.arraycopy(times, 1, times, 0, times.length - 1);
        times[times.length - 1] = SystemClock.uptimeMillis();
        // A zero means fewer taps than the array holds so far.
        if (times[0] != 0 && times[times.length - 1] - times[0] <= 1000) {
            Arrays.fill(times, 0);
            AboutUsActivity.showBuildInfo(activity);
        }
    }
}
