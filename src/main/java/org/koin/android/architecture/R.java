package org.koin.android.architecture;

public final class R {

    public static final class attr {
        public static final int font = 2130903391;
        public static final int fontProviderAuthority = 2130903393;
        public static final int fontProviderCerts = 2130903394;
        public static final int fontProviderFetchStrategy = 2130903395;
        public static final int fontProviderFetchTimeout = 2130903396;
        public static final int fontProviderPackage = 2130903397;
        public static final int fontProviderQuery = 2130903398;
        public static final int fontStyle = 2130903399;
        public static final int fontWeight = 2130903401;

        private attr() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034309;
        public static final int notification_icon_bg_color = 2131034310;
        public static final int ripple_material_light = 2131034322;
        public static final int secondary_text_default_material_light = 2131034327;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099735;
        public static final int compat_button_inset_vertical_material = 2131099736;
        public static final int compat_button_padding_horizontal_material = 2131099737;
        public static final int compat_button_padding_vertical_material = 2131099738;
        public static final int compat_control_corner_material = 2131099739;
        public static final int notification_action_icon_size = 2131099975;
        public static final int notification_action_text_size = 2131099976;
        public static final int notification_big_circle_margin = 2131099977;
        public static final int notification_content_margin_start = 2131099978;
        public static final int notification_large_icon_height = 2131099979;
        public static final int notification_large_icon_width = 2131099980;
        public static final int notification_main_column_padding_top = 2131099981;
        public static final int notification_media_narrow_margin = 2131099982;
        public static final int notification_right_icon_size = 2131099983;
        public static final int notification_right_side_padding_top = 2131099984;
        public static final int notification_small_icon_background_padding = 2131099985;
        public static final int notification_small_icon_size_as_large = 2131099986;
        public static final int notification_subtext_size = 2131099987;
        public static final int notification_top_pad = 2131099988;
        public static final int notification_top_pad_large_text = 2131099989;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165349;
        public static final int notification_bg = 2131165350;
        public static final int notification_bg_low = 2131165351;
        public static final int notification_bg_low_normal = 2131165352;
        public static final int notification_bg_low_pressed = 2131165353;
        public static final int notification_bg_normal = 2131165354;
        public static final int notification_bg_normal_pressed = 2131165355;
        public static final int notification_icon_background = 2131165356;
        public static final int notification_template_icon_bg = 2131165357;
        public static final int notification_template_icon_low_bg = 2131165358;
        public static final int notification_tile_bg = 2131165359;
        public static final int notify_panel_notification_icon_bg = 2131165360;

        private drawable() {}
    }

    public static final class id {
        public static final int action_container = 2131296311;
        public static final int action_divider = 2131296313;
        public static final int action_image = 2131296314;
        public static final int action_text = 2131296320;
        public static final int actions = 2131296321;
        public static final int async = 2131296334;
        public static final int blocking = 2131296344;
        public static final int chronometer = 2131296375;
        public static final int forever = 2131296436;
        public static final int icon = 2131296454;
        public static final int icon_group = 2131296455;
        public static final int info = 2131296462;
        public static final int italic = 2131296465;
        public static final int line1 = 2131296480;
        public static final int line3 = 2131296481;
        public static final int normal = 2131296528;
        public static final int notification_background = 2131296529;
        public static final int notification_main_column = 2131296530;
        public static final int notification_main_column_container = 2131296531;
        public static final int right_icon = 2131296558;
        public static final int right_side = 2131296559;
        public static final int text = 2131296629;
        public static final int text2 = 2131296630;
        public static final int time = 2131296643;
        public static final int title = 2131296644;

        private id() {}
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361813;

        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 2131492950;
        public static final int notification_action_tombstone = 2131492951;
        public static final int notification_template_custom_big = 2131492952;
        public static final int notification_template_icon_group = 2131492953;
        public static final int notification_template_part_chronometer = 2131492954;
        public static final int notification_template_part_time = 2131492955;

        private layout() {}
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131755159;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820894;
        public static final int TextAppearance_Compat_Notification_Info = 2131820895;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820896;
        public static final int TextAppearance_Compat_Notification_Time = 2131820897;
        public static final int TextAppearance_Compat_Notification_Title = 2131820898;
        public static final int Widget_Compat_NotificationActionContainer = 2131821133;
        public static final int Widget_Compat_NotificationActionText = 2131821134;

        private style() {}
    }

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = {2130903393, 2130903394, 2130903395, 2130903396, 2130903397, 2130903398};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903391, 2130903399, 2130903400, 2130903401, 2130903892};

        private styleable() {}
    }

    private R() {}
}
