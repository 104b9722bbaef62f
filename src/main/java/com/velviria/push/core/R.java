package com.velviria.push.core;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int notification_large_icon = 0x7f0906b1;
        public static final int notification_small_icon = 0x7f0906b4;
        public static final int notification_text = 0x7f0906b5;
        public static final int notification_title = 0x7f0906b6;

        private id() {
        }
    }

    public static final class layout {
        public static final int notification_view = 0x7f0c019d;

        private layout() {
        }
    }

    public static final class style {
        public static final int ActTranslucentTheme = 0x7f120000;

        private style() {
        }
    }
}
