/*
 * Runs contact-name lookups one at a time on a single background thread. Results come back through
 * a Handler created on the constructing thread, so that thread must have a Looper.
 */
package org.ralvoto.dialer.incall;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ContactNameLoader {
  Context context = null;
  ExecutorService executor = null;
  Handler handler = null;

  public ContactNameLoader(Context context) {
    this.context = context;
    this.handler = new Handler();

    executor = Executors.newFixedThreadPool(1);
  }

  public final void queryContactName(String currentName, String number, TextView textView) {
    executor.submit(new ContactNameQuery(this, currentName, number, textView));
  }

}
