package org.ralvoto.dialer.model;

/**
 * A caller's contact name and phone type, both null when no contact matches.
 */
public final class CallInfo {
  private final String name;
  private String numberType;

  public CallInfo(String name, String numberType) {
    this.name = name;
    this.numberType = numberType;
  }

  public String getName() {
    return name;
  }

  public String getNumberType() {
    return numberType;
  }

  public void setNumberType(String numberType) {
    this.numberType = numberType;
  }
}
