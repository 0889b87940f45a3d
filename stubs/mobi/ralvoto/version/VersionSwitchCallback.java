/*
 * Stand-in for the maker's free/normal version licence (mobi.ralvoto.version): told when the
 * version switches.
 */
package mobi.ralvoto.version;

public interface VersionSwitchCallback {
  void switchToNormalVersion();

  void switchToFreeVersion();
}
