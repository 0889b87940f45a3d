/*
 * Declares a single callback that receives an int action code.
 */
package org.ralvoto.dialer.incall;

public interface BackCallback {
  void onBack(int action);
}
