/*
 * Main settings screen: initViews stacks three lists (main settings, the ad-removal item and the
 * home item), each routed to onItemClick, which acts on the clicked item's id. It registers
 * versionListener with FreeVersionManager and removes it in onDestroy; the listener calls
 * switchToNormal or switchToFree, which rebuild the main list from mainSettings, the free variant
 * filtering out the two call-screen entries and turning off their preferences and the call
 * service. onResume and both switch methods use lists created in initViews, so they need it to
 * have run first.
 */
package org.ralvoto.dialer.settings;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import cn.fmsoft.ioslikeui.AbsSettingsActivity;
import cn.fmsoft.ioslikeui.IosLikeListContainer;
import cn.fmsoft.ioslikeui.SettingInfo;
import cn.fmsoft.ioslikeui.SettingsController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mobi.ralvoto.version.FreeVersionManager;
import mobi.ralvoto.version.VersionSwitchCallback;

import org.ralvoto.dialer.common.AdRemoveManager;
import org.ralvoto.dialer.common.PreferenceUtil;
import org.ralvoto.dialer.widget.BaseUtil;
import org.ralvoto.dialer7.R;

public class DialerSettings extends AbsSettingsActivity implements AdapterView.OnItemClickListener {
    private IosLikeListContainer mainList;
    /**
     * Hidden by onResume once ads are removed; nothing here shows it again.
     */
    IosLikeListContainer removeAdList;
    /**
     * Intent extra read in initViews; when absent the return button is shown.
     */
    public static final String SHOW_RETURN_BUTTON = "show_return_button";
    private final String homeKey = "ralvoto_home";
    private final String aboutKey = "about";
    /**
     * Full, unfiltered main entries, kept so either version switch can rebuild the list from them.
     */
    private List mainSettings;
    /**
     * One instance, so onDestroy removes the same object that initViews added.
     */
    private final VersionSwitchCallback versionListener = new VersionSwitchListener(this);
     
    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, but the event still goes to super and its result is
        // returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final void initViews() {
        setTitle(R.string.plugin_setting_tv);
        enableReturnButton(getIntent().getBooleanExtra(SHOW_RETURN_BUTTON, true));

        SettingsController controller = SettingsController.getInstance(this, R.array.settings_main_top, R.array.settings_end);

        mainList = new IosLikeListContainer(this);
        // Stored before any filtering so switchToFree can copy it and switchToNormal can restore
        // it.
        mainSettings = controller.getSettingInfoList(R.array.settings_main_top);
        mainList.genListView(mainSettings);
        mainList.getListView().setOnItemClickListener(this);
        addView(mainList);
        
        removeAdList = new IosLikeListContainer(this);
        removeAdList.genListView(controller
                .getSettingInfoList(R.array.setting_remove_admod));
        removeAdList.getListView().setOnItemClickListener(this);
        addView(removeAdList);

        IosLikeListContainer homeList = new IosLikeListContainer(this);
        homeList.genListView(controller.getSettingInfoList(R.array.setting_home));
        homeList.getListView().setOnItemClickListener(this);
        addView(homeList);
        // Filters at startup when not in the normal version; later changes arrive through
        // versionListener.
        if (!FreeVersionManager.getInstance(getApplicationContext()).isNormalVersion()) {
            switchToFree();
        }
        FreeVersionManager.getInstance(getApplicationContext()).addListener(versionListener);
    }

    @Override
    protected void onResume() {

        super.onResume();
        PreferenceUtil.getBoolean(getApplicationContext(), "show_call_screen", false);
        
        if (PreferenceUtil.isAdRemoved(getApplicationContext())) {

            removeAdList.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        SettingInfo info = (SettingInfo) parent.getItemAtPosition(position);
        final String key = info.getId();
        // Ids other than these three are ignored.
        if ("remove_admod_key".equals(key)) {
            AdRemoveManager.getInstance(this).removeAds(false);
        } else if (homeKey.equals(key)) {
            BaseUtil.goMobileHome(this);
        } else if (aboutKey.equals(key)) {
            startActivity(new Intent(this, AboutUsActivity.class));
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener call in initViews so the manager stops calling into this
        // activity.
        FreeVersionManager.getInstance(getApplicationContext()).removeListener(versionListener);
    }
    public void switchToNormal() {
        // Defaults to false when the preference is unset.
        boolean isFree = PreferenceUtil.getBoolean(getApplicationContext(), "is_freeversion", false);
        Log.i("DialerDebug", " DialerSettings switchToNormal   " + isFree);
        // Only when that preference is false are both call-screen preferences turned on.
        if (!isFree) {
            PreferenceUtil.putBoolean(getApplicationContext(), "show_call_screen", true);
            PreferenceUtil.putBoolean(getApplicationContext(), "outgoing_call_screen", true);
            PreferenceUtil.getBoolean(getApplicationContext(), "is_freeversion", true);
        }
        // The call service is started with true whatever the preference held.
        BaseUtil.startCallService(getApplicationContext(), true);
        mainList.genListView(mainSettings);
        // The click listener is set again on the rebuilt list, as in initViews.
        mainList.getListView().setOnItemClickListener(this);
    }

    public void switchToFree() {
        PreferenceUtil.getBoolean(getApplicationContext(), "is_freeversion", false);
        PreferenceUtil.putBoolean(getApplicationContext(), "show_call_screen", false);
        PreferenceUtil.putBoolean(getApplicationContext(), "outgoing_call_screen", false);
        BaseUtil.startCallService(getApplicationContext(), false);
        // Working on a copy leaves mainSettings whole for a later switchToNormal.
        final List<SettingInfo> default_infos = new ArrayList<SettingInfo>();
        default_infos.addAll(mainSettings);
        // Hide the call screen entries in the free version
        for (Iterator<SettingInfo> iterator = default_infos.iterator(); iterator.hasNext();) {
            final SettingInfo info = iterator.next();
            final String key = info.getId();
            // Entries whose id matches either call-screen resource string are dropped;
            // iterator.remove avoids the ConcurrentModificationException that removing from the
            // list in a for-each loop would cause.
            if (getResources().getString(R.string.call_screen_key).equals(key) || getResources().getString(R.string.call_outgoing_call).equals(key)) {
                iterator.remove();
            }
        }
        mainList.genListView(default_infos);
        // The click listener is set again on the filtered list.
        mainList.getListView().setOnItemClickListener(this);
    }
}
