package org.ralvoto.dialer.settings;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the string resource that a message carries as its what.
 */
final class HandlerMessageCallback implements Handler.Callback {
    final AboutUsActivity activity;

    HandlerMessageCallback(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        AboutUsActivity.showToast(activity, msg.what);
        return true;
    }
}
