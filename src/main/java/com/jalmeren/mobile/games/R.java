package com.jalmeren.mobile.games;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int donkey_bro_512=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int labrinth=0x7f020002;
        public static final int labrinth2=0x7f020003;
        public static final int labrinth3=0x7f020004;
        public static final int labrinth_512=0x7f020005;
        public static final int labrinth_board=0x7f020006;
        public static final int labrinth_logo_512=0x7f020007;
        public static final int plenko=0x7f020008;
        public static final int plenko512=0x7f020009;
        public static final int plinko=0x7f02000a;
        public static final int plinko_512=0x7f02000b;
    }
    public static final class id {
        public static final int brickles_button=0x7f070002;
        public static final int donkey_button=0x7f070003;
        public static final int hd_games_buttons=0x7f070000;
        public static final int hello_button=0x7f070001;
        public static final int invaders_button=0x7f070004;
        public static final int invert_x=0x7f070008;
        public static final int invert_y=0x7f070009;
        public static final int labrinth_button=0x7f070005;
        public static final int pinball_button=0x7f070006;
        public static final int plinko_button=0x7f070007;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class menu {
        public static final int settings=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int brickles=0x7f040001;
        public static final int donkey=0x7f040002;
        public static final int hello=0x7f040003;
        public static final int invaders=0x7f040004;
        public static final int invert_x=0x7f040008;
        public static final int invert_y=0x7f040009;
        public static final int labrinth=0x7f040005;
        public static final int pinball=0x7f040006;
        public static final int plinko=0x7f040007;
    }
    public static final class style {
        public static final int button=0x7f050001;
        public static final int main_view=0x7f050002;
        public static final int text=0x7f050000;
    }
}
