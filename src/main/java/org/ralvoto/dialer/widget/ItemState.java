package org.ralvoto.dialer.widget;

/**
 * One row of an FmListView: its full height and the share of it that shows.
 */
public final class ItemState {
  private final int fullHeight;
  private float heightPercentage = 1f;

  public ItemState(int fullHeight) {
    this.fullHeight = fullHeight;
  }

  public void setHeightPercentage(float heightPercentage) {
    this.heightPercentage = heightPercentage;
  }

  public int getHeight() {
    return (int) (fullHeight * heightPercentage);
  }
}
