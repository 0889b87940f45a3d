/*
 * Declares a single listener method that takes an int action code.
 */
package org.ralvoto.dialer.incall;

public interface BackListener {
  void onBack(int action);
}
