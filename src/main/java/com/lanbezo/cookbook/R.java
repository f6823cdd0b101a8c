package com.lanbezo.cookbook;

public final class R {
    public static final class anim {
        public static final int slide_in_left=0x7f040000;
        public static final int slide_in_right=0x7f040001;
        public static final int slide_out_left=0x7f040002;
        public static final int slide_out_right=0x7f040003;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int downyj=0x7f020000;
        public static final int downzdy=0x7f020001;
        public static final int homebkg=0x7f020002;
        public static final int logo=0x7f020003;
        public static final int p=0x7f020004;
        public static final int point=0x7f020005;
        public static final int point2=0x7f020006;
        public static final int quitbkg=0x7f020007;
        public static final int selector_button=0x7f020008;
        public static final int selector_center=0x7f020009;
        public static final int selector_dialog_text=0x7f02000a;
        public static final int xiushi=0x7f02000b;
        public static final int yinying=0x7f02000c;
    }
    public static final class id {
        public static final int action_settings=0x7f090016;
        public static final int close=0x7f090007;
        public static final int downyj=0x7f090006;
        public static final int downzdy=0x7f090005;
        public static final int html=0x7f090000;
        public static final int l1=0x7f09000a;
        public static final int l2=0x7f09000d;
        public static final int l3=0x7f090010;
        public static final int l4=0x7f090013;
        public static final int lout=0x7f090002;
        public static final int ok=0x7f090008;
        public static final int pic1=0x7f09000b;
        public static final int pic2=0x7f09000e;
        public static final int pic3=0x7f090011;
        public static final int pic4=0x7f090014;
        public static final int point=0x7f090004;
        public static final int screen=0x7f090009;
        public static final int show=0x7f090001;
        public static final int text1=0x7f09000c;
        public static final int text2=0x7f09000f;
        public static final int text3=0x7f090012;
        public static final int text4=0x7f090015;
        public static final int viewSwitcher=0x7f090003;
    }
    public static final class layout {
        public static final int htmldialog=0x7f030000;
        public static final int main=0x7f030001;
        public static final int mengdialog=0x7f030002;
        public static final int screenlayout=0x7f030003;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name = 0x7f060000;
        public static final int hello_world = 0x7f060002;
        public static final int downzdy = 0x7f060003;
        public static final int downyj =0x7f060004;
        public static final int show = 0x7f060005;
        public static final int downloadstart =0x7f060006;
        public static final int downloading=0x7f060007;
        public static final int noquit = 0x7f060008;
        public static final int quit =0x7f060009;
        
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int mydialog = 0x7f070002;
    }
}
