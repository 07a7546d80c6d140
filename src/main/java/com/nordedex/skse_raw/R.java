package com.nordedex.skse_raw;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int Black=0x7f030002;
        public static final int blue=0x7f030000;
        public static final int heading_color=0x7f030006;
        public static final int list_original=0x7f030004;
        public static final int list_select=0x7f030003;
        public static final int tab_color=0x7f030007;
        public static final int tab_color_blue=0x7f030008;
        public static final int text_color_1=0x7f030009;
        public static final int text_user_details=0x7f030005;
        public static final int white=0x7f030001;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
    public static final class style {
        public static final int GameOverlay=0x7f050000;
    }
}
