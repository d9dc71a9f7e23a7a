package com.dorvelia.android.aspectratiolayout;

public final class R {

    private R() {
        // Empty
    }

    public static final class attr {

        public static final int arl_heightRatio = 0x7f040040;
        public static final int arl_widthRatio = 0x7f040041;

        private attr() {
            // Empty
        }

    }

    public static final class styleable {

        public static final int[] AspectRatioLayout = {
                0x7f040040,
                0x7f040041
        };

        public static final int AspectRatioLayout_arl_heightRatio = 0;
        public static final int AspectRatioLayout_arl_widthRatio = 1;

        private styleable() {
            // Empty
        }

    }

}
