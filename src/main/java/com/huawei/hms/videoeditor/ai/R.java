package com.huawei.hms.videoeditor.ai;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131165292;
        public static final int ic_launcher_foreground = 2131165293;
        private drawable() {
        }
    }

    public static final class string {
        public static final int androidx_startup = 2131755092;
        public static final int app_name = 2131755093;
        private string() {
        }
    }
}
