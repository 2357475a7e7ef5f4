/*
 * Holds int constants grouped into nested classes by kind, each keyed by name. StyleableAttrIds
 * pairs id arrays with index constants that give the position of each named entry in its array,
 * while the other groups are flat name-to-value tables. Some fields are set in their declarations
 * and others in static blocks, which decides whether javac treats them as compile-time constants.
 */
package unnamed;

/**
 * Only nested classes and static members live here, so callers read values as
 * ResourceIds.Group.name without creating any instance.
 */
public final class ResourceIds {

    public static final class StyleableAttrIds {
        /**
         * Each name_x constant is an index into the array named by its prefix, not a value in its
         * own right; ColorStateListItem_alpha = 2 selects ColorStateListItem[2].
         */
        public static final int ColorStateListItem_alpha;
        public static final int ColorStateListItem_android_alpha;
        public static final int ColorStateListItem_android_color;
        public static final int FontFamilyFont_android_font;
        public static final int FontFamilyFont_android_fontStyle;
        public static final int FontFamilyFont_android_fontVariationSettings;
        public static final int FontFamilyFont_android_fontWeight;
        public static final int FontFamilyFont_android_ttcIndex;
        public static final int FontFamilyFont_font;
        public static final int FontFamilyFont_fontStyle;
        public static final int FontFamilyFont_fontVariationSettings;
        public static final int FontFamilyFont_fontWeight;
        public static final int FontFamilyFont_ttcIndex;
        public static final int FontFamily_fontProviderAuthority;
        public static final int FontFamily_fontProviderCerts;
        public static final int FontFamily_fontProviderFetchStrategy;
        public static final int FontFamily_fontProviderFetchTimeout;
        public static final int FontFamily_fontProviderPackage;
        public static final int FontFamily_fontProviderQuery;
        public static final int GradientColorItem_android_color;
        public static final int GradientColorItem_android_offset;
        public static final int GradientColor_android_centerColor;
        public static final int GradientColor_android_centerX;
        public static final int GradientColor_android_centerY;
        public static final int GradientColor_android_endColor;
        public static final int GradientColor_android_endX;
        public static final int GradientColor_android_endY;
        public static final int GradientColor_android_gradientRadius;
        public static final int GradientColor_android_startColor;
        public static final int GradientColor_android_startX;
        public static final int GradientColor_android_startY;
        public static final int GradientColor_android_tileMode;
        public static final int GradientColor_android_type;
        /**
         * Each array lists its ids in ascending order and the index constants above point into
         * that order, so inserting an id shifts later positions and every affected index must be
         * renumbered with it.
         */
        public static final int[] ColorStateListItem;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int[] GradientColor;
        public static final int[] GradientColorItem;

        static {
            // Every blank final in this class must be assigned exactly once in this block, as the
            // compiler requires; because none is initialized in its declaration, none is a
            // constant expression, so they cannot serve as switch case labels or annotation
            // values.
            ColorStateListItem_alpha = 2;
            ColorStateListItem_android_alpha = 1;
            ColorStateListItem_android_color = 0;
            FontFamilyFont_android_font = 0;
            FontFamilyFont_android_fontStyle = 2;
            FontFamilyFont_android_fontVariationSettings = 4;
            FontFamilyFont_android_fontWeight = 1;
            FontFamilyFont_android_ttcIndex = 3;
            FontFamilyFont_font = 5;
            FontFamilyFont_fontStyle = 6;
            FontFamilyFont_fontVariationSettings = 7;
            FontFamilyFont_fontWeight = 8;
            FontFamilyFont_ttcIndex = 9;
            FontFamily_fontProviderAuthority = 0;
            FontFamily_fontProviderCerts = 1;
            FontFamily_fontProviderFetchStrategy = 2;
            FontFamily_fontProviderFetchTimeout = 3;
            FontFamily_fontProviderPackage = 4;
            FontFamily_fontProviderQuery = 5;
            GradientColorItem_android_color = 0;
            GradientColorItem_android_offset = 1;
            GradientColor_android_centerColor = 7;
            GradientColor_android_centerX = 3;
            GradientColor_android_centerY = 4;
            GradientColor_android_endColor = 1;
            GradientColor_android_endX = 10;
            GradientColor_android_endY = 11;
            GradientColor_android_gradientRadius = 5;
            GradientColor_android_startColor = 0;
            GradientColor_android_startX = 8;
            GradientColor_android_startY = 9;
            GradientColor_android_tileMode = 6;
            GradientColor_android_type = 2;
            // Index 2 holds the same value as AttrIds.alpha, matching ColorStateListItem_alpha =
            // 2, and index 0 shares its value with GradientColorItem[0].
            ColorStateListItem = new int[]{16843173, 16843551, 2130968627};
            // Positions 0 to 5 hold the same values as the six fontProvider constants in AttrIds,
            // in the order of the FontFamily_ indices: Authority, Certs, FetchStrategy,
            // FetchTimeout, Package, Query.
            FontFamily = new int[]{2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998};
            // Positions 5 to 9 equal AttrIds.font, fontStyle, fontVariationSettings, fontWeight
            // and ttcIndex, matching FontFamilyFont_font = 5 through FontFamilyFont_ttcIndex = 9,
            // while positions 0 to 4 are reached through the android_ indices.
            FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968991, 2130968999,
                    2130969000, 2130969001, 2130969682};
            // Twelve entries, one for each GradientColor_android_ index from 0 to 11, with no
            // index left unused.
            GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                    16844048, 16844049, 16844050, 16844051};
            // Two entries, read through GradientColorItem_android_color = 0 and
            // GradientColorItem_android_offset = 1.
            GradientColorItem = new int[]{16843173, 16844052};
        }
    }

    /**
     * Its single value is assigned in the static block rather than the declaration, so every read
     * goes through the field at run time instead of being copied into the reading class.
     */
    public static final class StringIds {
        public static final int status_bar_notification_info_overflow;

        static {
            status_bar_notification_info_overflow = 2131886817;
        }
    }

    /**
     * Mixes both styles: the three fields with declaration initializers are compile-time constants
     * copied into any class that reads them, so changing one needs those classes recompiled, while
     * the three set in the static block are read at run time.
     */
    public static final class LayoutIds {
        public static final int notification_action;
        public static final int notification_action_tombstone;
        public static final int notification_template_custom_big;
        public static final int notification_template_icon_group = 2131558836;
        public static final int notification_template_part_chronometer = 2131558840;
        public static final int notification_template_part_time = 2131558841;

        static {
            notification_action = 2131558827;
            notification_action_tombstone = 2131558828;
            notification_template_custom_big = 2131558835;
        }
    }

    /**
     * Follows the same one-field pattern as StringIds, so its value is read at run time.
     */
    public static final class IntegerIds {
        public static final int status_bar_notification_info_maxnum;

        static {
            status_bar_notification_info_maxnum = 2131427355;
        }
    }

    /**
     * Of these names, async, blocking, forever, icon_group, italic and normal are compile-time
     * constants and the rest are assigned in the static block below; every value in the group is
     * distinct.
     */
    public static final class IdIds {
        public static final int action_container;
        public static final int action_divider;
        public static final int action_image;
        public static final int action_text;
        public static final int actions;
        public static final int async = 2131361911;
        public static final int blocking = 2131361929;
        public static final int chronometer;
        public static final int forever = 2131362461;
        public static final int icon;
        public static final int icon_group = 2131362522;
        public static final int info;
        public static final int italic = 2131362697;
        public static final int line1;
        public static final int line3;
        public static final int normal = 2131363152;
        public static final int notification_background;
        public static final int notification_main_column;
        public static final int notification_main_column_container;
        public static final int right_icon;
        public static final int right_side;
        public static final int tag_transition_group;
        public static final int tag_unhandled_key_event_manager;
        public static final int tag_unhandled_key_listeners;
        public static final int text;
        public static final int text2;
        public static final int time;
        public static final int title;

        static {
            // Assignments follow the field declaration order, skipping the six fields already
            // initialized above.
            action_container = 2131361863;
            action_divider = 2131361865;
            action_image = 2131361866;
            action_text = 2131361881;
            actions = 2131361882;
            chronometer = 2131362137;
            icon = 2131362516;
            info = 2131362629;
            line1 = 2131362918;
            line3 = 2131362919;
            notification_background = 2131363153;
            notification_main_column = 2131363154;
            notification_main_column_container = 2131363155;
            right_icon = 2131363281;
            right_side = 2131363282;
            tag_transition_group = 2131363484;
            tag_unhandled_key_event_manager = 2131363485;
            tag_unhandled_key_listeners = 2131363486;
            text = 2131363495;
            text2 = 2131363497;
            time = 2131363748;
            title = 2131363753;
        }
    }

    /**
     * The twelve values run consecutively from notification_action_background to
     * notify_panel_notification_icon_bg in declaration order, whichever of the two styles sets
     * each one.
     */
    public static final class DrawableIds {
        public static final int notification_action_background = 2131231859;
        public static final int notification_bg;
        public static final int notification_bg_low;
        public static final int notification_bg_low_normal = 2131231862;
        public static final int notification_bg_low_pressed = 2131231863;
        public static final int notification_bg_normal = 2131231864;
        public static final int notification_bg_normal_pressed = 2131231865;
        public static final int notification_icon_background;
        public static final int notification_template_icon_bg;
        public static final int notification_template_icon_low_bg;
        public static final int notification_tile_bg = 2131231869;
        public static final int notify_panel_notification_icon_bg = 2131231870;

        static {
            notification_bg = 2131231860;
            notification_bg_low = 2131231861;
            notification_icon_background = 2131231866;
            notification_template_icon_bg = 2131231867;
            notification_template_icon_low_bg = 2131231868;
        }
    }

    /**
     * Values rise with declaration order in two consecutive runs, first the seven compat_ names
     * and then the fifteen notification_ names.
     */
    public static final class DimenIds {
        public static final int compat_button_inset_horizontal_material = 2131165362;
        public static final int compat_button_inset_vertical_material = 2131165363;
        public static final int compat_button_padding_horizontal_material = 2131165364;
        public static final int compat_button_padding_vertical_material = 2131165365;
        public static final int compat_control_corner_material = 2131165366;
        public static final int compat_notification_large_icon_max_height;
        public static final int compat_notification_large_icon_max_width;
        public static final int notification_action_icon_size = 2131165570;
        public static final int notification_action_text_size = 2131165571;
        public static final int notification_big_circle_margin;
        public static final int notification_content_margin_start = 2131165573;
        public static final int notification_large_icon_height = 2131165574;
        public static final int notification_large_icon_width;
        public static final int notification_main_column_padding_top = 2131165576;
        public static final int notification_media_narrow_margin = 2131165577;
        public static final int notification_right_icon_size;
        public static final int notification_right_side_padding_top = 2131165579;
        public static final int notification_small_icon_background_padding;
        public static final int notification_small_icon_size_as_large;
        public static final int notification_subtext_size;
        public static final int notification_top_pad;
        public static final int notification_top_pad_large_text;

        static {
            compat_notification_large_icon_max_height = 2131165367;
            compat_notification_large_icon_max_width = 2131165368;
            notification_big_circle_margin = 2131165572;
            notification_large_icon_width = 2131165575;
            notification_right_icon_size = 2131165578;
            notification_small_icon_background_padding = 2131165580;
            notification_small_icon_size_as_large = 2131165581;
            notification_subtext_size = 2131165582;
            notification_top_pad = 2131165583;
            notification_top_pad_large_text = 2131165584;
        }
    }

    /**
     * Only notification_action_color_filter goes through the static block; the other three are
     * compile-time constants.
     */
    public static final class ColorIds {
        public static final int notification_action_color_filter;
        public static final int notification_icon_bg_color = 2131100025;
        public static final int ripple_material_light = 2131100119;
        public static final int secondary_text_default_material_light = 2131100137;

        static {
            notification_action_color_filter = 2131100024;
        }
    }

    /**
     * Each value here reappears inside a StyleableAttrIds array, where the matching index constant
     * finds it, so changing one side without the other breaks that match.
     */
    public static final class AttrIds {
        public static final int alpha;
        public static final int font = 2130968991;
        public static final int fontProviderAuthority = 2130968993;
        public static final int fontProviderCerts = 2130968994;
        public static final int fontProviderFetchStrategy = 2130968995;
        public static final int fontProviderFetchTimeout = 2130968996;
        public static final int fontProviderPackage = 2130968997;
        public static final int fontProviderQuery = 2130968998;
        public static final int fontStyle = 2130968999;
        public static final int fontVariationSettings = 2130969000;
        public static final int fontWeight = 2130969001;
        public static final int ttcIndex = 2130969682;

        static {
            // Set at run time like the other static-block fields; its value equals
            // ColorStateListItem[2].
            alpha = 2130968627;
        }
    }
}
