/*
 * Forwards each version-switch callback to the DialerSettings it was built with, logging the call,
 * so that screen rebuilds its main list for the new version.
 */
package org.ralvoto.dialer.settings;

import android.util.Log;

import mobi.ralvoto.version.VersionSwitchCallback;

final class VersionSwitchListener implements VersionSwitchCallback{
    final DialerSettings settings;

    VersionSwitchListener(DialerSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void switchToNormalVersion() {
        Log.i("DialerSettings", "switchToNormalVersion is called");
        settings.switchToNormal();
    }

    @Override
    public final void switchToFreeVersion() {
        Log.i("DialerSettings", "switchToFreeVersion is called");
        settings.switchToFree();
    }
}
