package com.huawei.hms.videoeditor.ai.sdk.imagetimelapse;

public final class R {
    public static final class string {
        public static final int app_name = 2131755093;

        private string() {
        }
    }

    private R() {
    }
}
