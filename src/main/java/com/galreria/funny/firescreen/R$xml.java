/*
 * Holds int IDs for the XML resources, numbered without gaps from 0x7f110000 to 0x7f110008 in
 * alphabetical order of name, for use with Resources.getXml(int) or framework attributes that
 * accept an XML resource.
 */
package com.galreria.funny.firescreen;

public final class R$xml {
  public static final int gdt_file_path = 0x7f110000;

  public static final int galreria_path = 0x7f110001;

  public static final int network_config = 0x7f110002;

  public static final int standalone_badge = 0x7f110003;

  public static final int standalone_badge_gravity_bottom_end = 0x7f110004;

  public static final int standalone_badge_gravity_bottom_start = 0x7f110005;

  public static final int standalone_badge_gravity_top_start = 0x7f110006;

  public static final int standalone_badge_offset = 0x7f110007;

  public static final int tt_file_paths = 0x7f110008;

  private R$xml() {
  }
}
