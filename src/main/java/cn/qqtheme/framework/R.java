package cn.qqtheme.framework;

public final class R {
    public static final class style {
        public static final int Animation_Popup = 2131493031;
    }

    public static final class id {
        public static final int cancelBtn = 2131755014;
        public static final int submitBtn = 2131755038;
        public static final int title1 = 2131755042;
        public static final int title2 = 2131755043;
    }

    public static final class dimen {
        public static final int activity_vertical_margin = 2131296257;
        public static final int data_header_text_size = 2131296545;
    }
}
