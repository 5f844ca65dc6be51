package com.sohu.hy;

public final class R {

    public static final class string {
        public static final int app_name = 2131886146;

        private string() {
        }
    }

    private R() {
    }
}
