/*
 * Builds an about screen: initViews fills an iOS-style list from the settings_about array and pins
 * an inflated bottom bar to the bottom of the settings_main layout, with item clicks and bar
 * clicks handled by listener objects built with this activity. The static helpers take the
 * activity as a parameter so those listeners can share the app, open the feedback page, show build
 * info or show a toast. showToast keeps its toast in the toast field so each new one replaces the
 * last.
 */
package org.ralvoto.dialer.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fmsoft.ioslikeui.AbsSettingsActivity;
import cn.fmsoft.ioslikeui.IosLikeConstant;
import cn.fmsoft.ioslikeui.IosLikeListContainer;
import cn.fmsoft.ioslikeui.SettingsController;

import org.ralvoto.dialer7.R;

public class AboutUsActivity extends AbsSettingsActivity {
    /**
     * Last toast made by showToast, kept so the next call can cancel it; null until the first
     * toast.
     */
    Toast toast = null;

    long[] clickTimes = new long[3];

    private Handler backupHandler = null;

    /**
     * Set at the end of initViews, so it is null before that runs.
     */
    private Handler mainHandler;

    /**
     * Opens a chooser to share a randomly picked text about the app.
     */
    static void shareApp(AboutUsActivity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    activity.getString(R.string.menu_about) + activity.getString(R.string.ed7_app_name));
            String[] contents = activity.getResources().getStringArray(R.array.share_contents);
            // Math.random() is in [0,1), so with 4 entries, 0.9 gives index 3 and every index
            // stays within 0..length-1; an empty array makes contents[0] throw, which the catch
            // below handles.
            int index = (int) (Math.random() * contents.length);
            String appName = activity.getString(R.string.ed7_app_name);
            // The app name is passed twice so a format string may use up to two %s slots;
            // String.format ignores unused arguments.
            intent.putExtra(Intent.EXTRA_TEXT, String.format(contents[index], appName, appName));
            // Any exception from here down is caught and printed, so a failed share leaves the
            // screen as it is.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_name)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any toast still showing with a new one.
     */
    static void showToast(AboutUsActivity activity, int resId) {
        // Cancelling first stops toasts from queuing when items are tapped quickly.
        if (activity.toast != null) {
            activity.toast.cancel();
        }
        try {
            // Failures while making or showing the toast are swallowed; the field then keeps the
            // previous, already cancelled toast.
            activity.toast = Toast.makeText(activity, resId, Toast.LENGTH_SHORT);
            activity.toast.show();
        } catch (Exception e) {
        }
    }

    static void openFeedback(AboutUsActivity activity) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The package name is appended to the resource URL with no separator, so the resource text
        // must end where the package name belongs.
        intent.setData(Uri.parse(activity.getResources().getString(R.string.ed_user_feedback_url)
                + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void showBuildInfo(AboutUsActivity activity) {
        // The builder and time resource strings go on two lines of one toast.
        String info = String.format("Builder: %s\nTime:%s", activity.getString(R.string.build_log_bulder),
                activity.getString(R.string.build_log_time));
        Toast.makeText(activity.getApplicationContext(), info, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected final void initViews() {
        this.setTitle(R.string.menu_about);

        // Only the settings_about list is read from this controller.
        SettingsController mController = SettingsController.getInstance(this,
                R.array.settings_main_top, R.array.settings_end);

        IosLikeListContainer mList = new IosLikeListContainer(this);
        mList.genListView(mController.getSettingInfoList(R.array.settings_about));
        mList.getListView().setOnItemClickListener(new AboutItemClickListener(this));

        addView(mList);

        // Inflated with no parent, so its layout params come only from p below.
        View v = LayoutInflater.from(this).inflate(R.layout.about_bottom_layout, null);
        ((TextView) v.findViewById(R.id.about_bottom_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, IosLikeConstant.ITEM_TEXT_SIZE);
        v.setOnClickListener(new BottomViewClickListener(this));

        RelativeLayout mRl = findViewById(R.id.ioslikeui_settings_main);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A fixed title bar height overrides the WRAP_CONTENT given above.
        p.height = IosLikeConstant.TITLE_BAR_HEIGHT;
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRl.addView(v, p);

        mainHandler = new Handler(new HandlerMessageCallback(this));

    }
}
