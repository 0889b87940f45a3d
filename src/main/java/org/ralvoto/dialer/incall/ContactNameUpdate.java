/*
 * Runs on the handler's thread and sets the name only if the TextView's tag still equals the
 * queried number. A view rebound to another number meanwhile keeps its text.
 */
package org.ralvoto.dialer.incall;

import android.util.Log;

final class ContactNameUpdate implements Runnable {
  final String name;
  final ContactNameQuery query;

  ContactNameUpdate(ContactNameQuery query, String name) {
    this.query = query;
    this.name = name;
  }

  public final void run() {
    if (query.number.equals(query.textView.getTag())) {
      Log.d("lookup", "update name : " + name + " number : " + query.number);
      query.textView.setText(name);
    }
  }
}
