package com.sohu.passport;

public final class R {
    public static final class drawable {
        public static final int pp_sdk_webview_vector_ic_close = 2131232372;

        private drawable() {
        }
    }

    public static final class id {
        public static final int pp_sdk_webview_actionbar = 2131364269;
        public static final int pp_sdk_webview_actionbar_back = 2131364270;
        public static final int pp_sdk_webview_actionbar_title = 2131364271;
        public static final int pp_sdk_webview_webview = 2131364272;

        private id() {
        }
    }

    public static final class layout {
        /**
         * PP Layout 文件
         */
        public static final int pp_sdk_webview = 2131559328;

        private layout() {
        }
    }

    public static final class raw {
        public static final int cert_20231221 = 2131820544;
        public static final int cert_20240628 = 2131820545;
        public static final int cert_20250701 = 2131820546;

        private raw() {
        }
    }

    /**
     * PP String 文本值
     */
    public static final class string {
        public static final int pp_sdk_recommend_200 = 2131887727;
        public static final int pp_sdk_recommend_40101 = 2131887728;
        public static final int pp_sdk_recommend_40102 = 2131887729;
        public static final int pp_sdk_recommend_40104 = 2131887730;
        public static final int pp_sdk_recommend_40105 = 2131887731;
        public static final int pp_sdk_recommend_40108 = 2131887732;
        public static final int pp_sdk_recommend_40109 = 2131887733;
        public static final int pp_sdk_recommend_40110 = 2131887734;
        public static final int pp_sdk_recommend_40201 = 2131887735;
        public static final int pp_sdk_recommend_40301 = 2131887736;
        public static final int pp_sdk_recommend_40302 = 2131887737;
        public static final int pp_sdk_recommend_40320 = 2131887738;
        public static final int pp_sdk_recommend_40321 = 2131887739;
        public static final int pp_sdk_recommend_40323 = 2131887740;
        public static final int pp_sdk_recommend_40327 = 2131887741;
        public static final int pp_sdk_recommend_40328 = 2131887742;
        public static final int pp_sdk_recommend_40501 = 2131887743;
        public static final int pp_sdk_recommend_40502 = 2131887744;
        public static final int pp_sdk_recommend_40503 = 2131887745;
        public static final int pp_sdk_recommend_40504 = 2131887746;
        public static final int pp_sdk_recommend_40506 = 2131887747;
        public static final int pp_sdk_recommend_40601 = 2131887748;
        public static final int pp_sdk_recommend_40615 = 2131887749;
        public static final int pp_sdk_recommend_40616 = 2131887750;
        public static final int pp_sdk_recommend_40701 = 2131887751;
        public static final int pp_sdk_recommend_40801 = 2131887752;
        public static final int pp_sdk_recommend_40802 = 2131887753;
        public static final int pp_sdk_recommend_40803 = 2131887754;

        public static final int pp_sdk_webview_title = 2131887755;

        private string() {
        }
    }

    public static final class style {
        public static final int pp_sdk_activity = 2131952853;

        private style() {
        }
    }

    private R() {
    }
}
