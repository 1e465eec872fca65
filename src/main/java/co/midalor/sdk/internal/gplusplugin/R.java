package co.midalor.sdk.internal.gplusplugin;

public final class R {
    public static final class attr {
        public static final int buttonSize = 2130772309;
        public static final int circleCrop = 2130772262;
        public static final int colorScheme = 2130772310;
        public static final int imageAspectRatio = 2130772261;
        public static final int imageAspectRatioAdjust = 2130772260;
        public static final int scopeUris = 2130772311;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131624113;
        public static final int common_google_signin_btn_text_dark_default = 2131623937;
        public static final int common_google_signin_btn_text_dark_disabled = 2131623938;
        public static final int common_google_signin_btn_text_dark_focused = 2131623939;
        public static final int common_google_signin_btn_text_dark_pressed = 2131623940;
        public static final int common_google_signin_btn_text_light = 2131624114;
        public static final int common_google_signin_btn_text_light_default = 2131623941;
        public static final int common_google_signin_btn_text_light_disabled = 2131623942;
        public static final int common_google_signin_btn_text_light_focused = 2131623943;
        public static final int common_google_signin_btn_text_light_pressed = 2131623944;
        public static final int common_google_signin_btn_tint = 2131624115;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837619;
        public static final int common_google_signin_btn_icon_dark = 2130837620;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837621;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837622;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837623;
        public static final int common_google_signin_btn_icon_disabled = 2130837624;
        public static final int common_google_signin_btn_icon_light = 2130837625;
        public static final int common_google_signin_btn_icon_light_focused = 2130837626;
        public static final int common_google_signin_btn_icon_light_normal = 2130837627;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837628;
        public static final int common_google_signin_btn_text_dark = 2130837629;
        public static final int common_google_signin_btn_text_dark_focused = 2130837630;
        public static final int common_google_signin_btn_text_dark_normal = 2130837631;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837632;
        public static final int common_google_signin_btn_text_disabled = 2130837633;
        public static final int common_google_signin_btn_text_light = 2130837634;
        public static final int common_google_signin_btn_text_light_focused = 2130837635;
        public static final int common_google_signin_btn_text_light_normal = 2130837636;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837637;
        public static final int googleg_disabled_color_18 = 2130837651;
        public static final int googleg_standard_color_18 = 2130837652;
        public static final int ic_launcher = 2130837675;
        public static final int ic_plusone_medium_off_client = 2130837678;
        public static final int ic_plusone_small_off_client = 2130837679;
        public static final int ic_plusone_standard_off_client = 2130837680;
        public static final int ic_plusone_tall_off_client = 2130837681;
    }

    public static final class string {
        public static final int app_name = 2131296378;
        public static final int common_google_play_services_enable_button = 2131296292;
        public static final int common_google_play_services_enable_text = 2131296293;
        public static final int common_google_play_services_enable_title = 2131296294;
        public static final int common_google_play_services_install_button = 2131296295;
        public static final int common_google_play_services_install_text = 2131296296;
        public static final int common_google_play_services_install_title = 2131296297;
        public static final int common_google_play_services_notification_ticker = 2131296298;
        public static final int common_google_play_services_unknown_issue = 2131296299;
        public static final int common_google_play_services_unsupported_text = 2131296300;
        public static final int common_google_play_services_update_button = 2131296301;
        public static final int common_google_play_services_update_text = 2131296302;
        public static final int common_google_play_services_update_title = 2131296303;
        public static final int common_google_play_services_updating_text = 2131296304;
        public static final int common_google_play_services_wear_update_text = 2131296305;
        public static final int common_open_on_phone = 2131296306;
        public static final int common_signin_button_text = 2131296307;
        public static final int common_signin_button_text_long = 2131296308;
        public static final int downloading_new_skin_for_application = 2131296454;
        public static final int error_no_network_dialog_message = 2131296455;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427340;
        public static final int AppTheme = 2131427511;
        public static final int GGTheme = 2131427564;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {2130772260, 2130772261, 2130772262};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = {2130772309, 2130772310, 2130772311};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class id {
        public static final int auto = 2131755073;
        public static final int adjust_width = 2131755098;
        public static final int adjust_height = 2131755097;
        public static final int none = 2131755050;
        public static final int css_attribute = 2131755012;
        public static final int scene_fragment_content = 2131755028;
        public static final int standard = 2131755111;
        public static final int wide = 2131755112;
        public static final int icon_only = 2131755110;
        public static final int light = 2131755114;
        public static final int dark = 2131755113;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131558407;
    }
}
