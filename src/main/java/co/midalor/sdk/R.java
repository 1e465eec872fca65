package co.midalor.sdk;

public final class R {

    public static final class id {
        public static final int css_attribute = 0x7f100004;
        public static final int scene_fragment_content = 0x7f100014;
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f0200ab;
    }

    public static final class string {
        public static final int app_name = 0x7f09007a;
        public static final int downloading_new_skin_for_application = 0x7f0900c6;
        public static final int error_no_network_dialog_message = 0x7f0900c7;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f0b000c;
        public static final int AppTheme = 0x7f0b00b7;
        public static final int GGTheme = 0x7f0b00ec;
    }

}
