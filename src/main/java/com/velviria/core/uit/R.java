package com.velviria.core.uit;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f110093;

        private string() {
        }
    }
}
