/*
 * Holds five int IDs for font resources, consecutive from 0x7f090000 to 0x7f090004 in alphabetical
 * name order.
 */
package com.talsavio.orchestrator;

public final class R$font {
  public static final int noto_sans = 0x7f090000;

  public static final int noto_sans_bold = 0x7f090001;

  public static final int noto_sans_italic = 0x7f090002;

  public static final int noto_sans_medium = 0x7f090003;

  public static final int noto_sans_semibold = 0x7f090004;

  private R$font() {}
}
