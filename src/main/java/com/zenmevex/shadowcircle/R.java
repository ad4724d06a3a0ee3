package com.zenmevex.shadowcircle;

public final class R {

    private R() {}

    public static final class attr {

        private attr() {}

        public static final int civ_border_color = 0x7f03008f;
        public static final int civ_border_overlay = 0x7f030090;
        public static final int civ_border_width = 0x7f030091;
        public static final int civ_elevation = 0x7f030092;
        public static final int civ_fill_color = 0x7f030093;
    }

    public static final class styleable {

        private styleable() {}

        public static final int[] CircleImageView = {0x7f03008f, 0x7f030090, 0x7f030091, 0x7f030092,
            0x7f030093};
        public static final int CircleImageView_civ_border_color = 0;
        public static final int CircleImageView_civ_border_overlay = 1;
        public static final int CircleImageView_civ_border_width = 2;
        public static final int CircleImageView_civ_elevation = 3;
        public static final int CircleImageView_civ_fill_color = 4;
    }

    public static final class string {

        private string() {}

        public static final int app_name = 0x7f0e001b;
    }
}
