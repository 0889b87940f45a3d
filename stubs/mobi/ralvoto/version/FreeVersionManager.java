/*
 * Stand-in for the maker's free/normal version licence (mobi.ralvoto.version). It never grants the
 * normal version: isNormalVersion() is always false and no switch is ever sent, so listeners are
 * not kept.
 */
package mobi.ralvoto.version;

import android.content.Context;

public final class FreeVersionManager {
  private static final FreeVersionManager instance = new FreeVersionManager();

  public static FreeVersionManager getInstance(Context context) {
    return instance;
  }

  public boolean isNormalVersion() {
    return false;
  }

  public void addListener(VersionSwitchCallback listener) {
  }

  public void removeListener(VersionSwitchCallback listener) {
  }
}
