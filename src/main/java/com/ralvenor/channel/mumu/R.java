package com.ralvenor.channel.mumu;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_launcher_background = 0x7f0700a2;
    }

    public static final class id {
        private id() {
        }

        public static int btn_cfg = 0x7f080105;
        public static int btn_kfsd = 0x7f080106;
        public static int btn_log_out = 0x7f080043;
        public static int btn_login = 0x7f080044;
        public static int btn_pay = 0x7f080046;
        public static int create_role_btn = 0x7f08010b;
        public static int edit_text = 0x7f08005c;
        public static int role_upgrade_btn = 0x7f0802e1;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_main = 0x7f0b001c;
    }

    public static final class string {
        private string() {
        }

        public static int tz_sdk_channel_ver = 0x7f0c01d2;
    }

    public static final class style {
        private style() {
        }

        public static int ActivityFullScreen = 0x7f0d0166;
    }
}
