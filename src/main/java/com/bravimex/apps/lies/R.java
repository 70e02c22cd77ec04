package com.bravimex.apps.lies;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int adfree=0x7f020000;
        public static final int apemarket=0x7f020001;
        public static final int background=0x7f020002;
        public static final int bar_color=0x7f020003;
        public static final int bar_white=0x7f020004;
        public static final int blackorchid=0x7f020005;
        public static final int discussionslink=0x7f020006;
        public static final int findusfacebook=0x7f020007;
        public static final int followus=0x7f020008;
        public static final int gplus=0x7f020009;
        public static final int ic_launcher=0x7f02000a;
        public static final int ic_menu_archive=0x7f02000b;
        public static final int ic_menu_login=0x7f02000c;
        public static final int ic_menu_share=0x7f02000d;
        public static final int ic_menu_star=0x7f02000e;
        public static final int lcdtile=0x7f02000f;
        public static final int menu_newpost=0x7f020010;
        public static final int menurefresh=0x7f020011;
        public static final int moreapps=0x7f020012;
        public static final int print_blur=0x7f020013;
        public static final int print_clear=0x7f020014;
        public static final int promovideo=0x7f020015;
        public static final int pwr_green=0x7f020016;
        public static final int pwr_off=0x7f020017;
        public static final int pwr_on=0x7f020018;
        public static final int readout_bottom=0x7f020019;
        public static final int readout_top=0x7f02001a;
        public static final int scanbar=0x7f02001b;
        public static final int settings=0x7f02001c;
        public static final int shadow=0x7f02001d;
        public static final int share=0x7f02001e;
        public static final int social_facebook=0x7f02001f;
        public static final int social_gplus=0x7f020020;
        public static final int social_twitter=0x7f020021;
        public static final int stressed=0x7f020022;
        public static final int tiled_background=0x7f020023;
        public static final int tiled_background_2=0x7f020024;
        public static final int top_shade=0x7f020025;
        public static final int tray=0x7f020026;
        public static final int watch_video=0x7f020027;
        public static final int webapps=0x7f020028;
        public static final int youtube_channel=0x7f020029;
    }
    public static final class raw {
        public static final int done=0x7f050000;
        public static final int error=0x7f050001;
        public static final int scan=0x7f050002;
    }
    public static final class anim {
        public static final int fade_in=0x7f040000;
        public static final int fade_out=0x7f040001;
        public static final int slide_bottom_in=0x7f040002;
        public static final int slide_bottom_out=0x7f040003;
        public static final int slide_left_in=0x7f040004;
        public static final int slide_left_out=0x7f040005;
        public static final int slide_right_in=0x7f040006;
        public static final int slide_right_out=0x7f040007;
        public static final int slide_top_in=0x7f040008;
        public static final int slide_top_out=0x7f040009;
    }
    public static final class color {
        public static final int scanner_color=0x7f070000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int abort_message=0x7f060001;
        public static final int admob_id=0x7f06000b;
        public static final int android_market_package=0x7f06000c;
        public static final int ape_market_id=0x7f06000d;
        public static final int app_name=0x7f06001b;
        public static final int app_version=0x7f06000e;
        public static final int calculating_message=0x7f060002;
        public static final int custom_response=0x7f060008;
        public static final int custom_response_info=0x7f060009;
        public static final int discussions_category=0x7f060012;
        public static final int facebook_page=0x7f060013;
        public static final int gplus_page=0x7f060015;
        public static final int instruction_string=0x7f06001c;
        public static final int mobfox_id=0x7f06000a;
        public static final int more_apps_url=0x7f06001a;
        public static final int pad_zeroes=0x7f060011;
        public static final int premium_url=0x7f060010;
        public static final int progress_message=0x7f060003;
        public static final int rate_url=0x7f060018;
        public static final int rescan_message=0x7f060000;
        public static final int results_array=0x7f06001f;
        public static final int results_post=0x7f06001e;
        public static final int results_pre=0x7f06001d;
        public static final int scan_fast=0x7f060007;
        public static final int scan_medium=0x7f060006;
        public static final int scan_slow=0x7f060005;
        public static final int scan_speed=0x7f060004;
        public static final int scanner_core=0x7f06000f;
        public static final int share_url=0x7f060019;
        public static final int twitter_page=0x7f060014;
        public static final int youtube_channel=0x7f060016;
        public static final int youtube_video=0x7f060017;
    }
    public static final class id {
        public static final int adLayout=0x7f080008;
        public static final int baseLayout=0x7f080000;
        public static final int checkBox1=0x7f080011;
        public static final int editText1=0x7f080013;
        public static final int imBar=0x7f080007;
        public static final int imPower=0x7f080009;
        public static final int imPrint=0x7f080004;
        public static final int imPrintclr=0x7f080005;
        public static final int ivSettings=0x7f08000a;
        public static final int ivShare=0x7f080019;
        public static final int mainStuffLayout=0x7f080001;
        public static final int radio0=0x7f08000e;
        public static final int radio1=0x7f08000f;
        public static final int radio2=0x7f080010;
        public static final int radioGroup1=0x7f08000d;
        public static final int rlPics=0x7f080003;
        public static final int rlScanBar=0x7f080006;
        public static final int settingsBar=0x7f08000b;
        public static final int textView1=0x7f080002;
        public static final int textView2=0x7f08000c;
        public static final int textView3=0x7f080012;
        public static final int settings_upgrade=0x7f080014;
        public static final int settings_video=0x7f080015;
        public static final int settings_discussions=0x7f080016;
        public static final int settings_promovideo=0x7f080017;
        public static final int settings_youtube=0x7f080018;
        public static final int settings_webapps=0x7f08001a;
        public static final int settings_apemarket=0x7f08001b;
        public static final int settings_facebook=0x7f08001c;
        public static final int settings_twitter=0x7f08001d;
        public static final int settings_gplus=0x7f08001e;
    }
}
