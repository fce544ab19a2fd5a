package com.mellavia.shengqi.tmld;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 2131034145;

    public static int purple_200 = 2131034683;

    public static int purple_500 = 2131034684;

    public static int purple_700 = 2131034685;

    public static int teal_200 = 2131034699;

    public static int teal_700 = 2131034700;

    public static int white = 2131034706;

    private color() {}
  }

  public static final class drawable {
    public static int ic_launcher = 2131165287;

    public static int ic_launcher_background = 2131165288;

    public static int ic_launcher_foreground = 2131165289;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131558400;

    public static int ic_launcher_round = 2131558401;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 2131689500;

    private string() {}
  }

  public static final class style {
    public static int Theme_Nyyqw_vh5 = 2131755581;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 2131886080;

    public static int data_extraction_rules = 2131886081;

    private xml() {}
  }
}
