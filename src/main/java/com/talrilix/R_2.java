/*
 * Holds named integer identifiers, one nested class per kind of resource (anim, array, attr,
 * color, dimen, drawable, id, layout, menu, mipmap, string, style, xml), so that code can name a
 * resource through a field instead of a bare number. There are no methods: each member is a public
 * static int field, and each class does nothing except block instantiation. The value ranges of
 * the nested classes do not overlap and rise in the order the classes appear, from anim at
 * 2130771992 to xml at 2132082690, so within this file a value alone tells which class it came
 * from.
 */
package com.talrilix;

/**
 * Serves only as a namespace: final stops subclassing and the private constructor stops instances,
 * so every field is reached statically, as in R_2.color.white. Each nested class repeats that
 * pattern, a final class with a private no-argument constructor and public static int fields, and
 * a new class added in the same form keeps that guarantee.
 */
public final class R_2 {
    /**
     * Nothing in this file calls it; being private, it makes new R_2() a compile error anywhere
     * outside the class, so no instance of the outer class can be created from elsewhere.
     */
    private R_2() {
    }

    /**
     * Three animation identifiers, written in hexadecimal. context_menu_enter and
     * context_menu_exit are adjacent (0x7f010018 and 0x7f010019, decimal 2130771992 and
     * 2130771993), but rotate_hexagon at 0x7f01002c is 19 above exit. Stepping from one identifier
     * to the next by adding one therefore fails here.
     */
    public static final class anim {
        private anim() {
        }

        /**
         * Like every field in this file, this one is static but not final. A non-final field is
         * not a constant expression, so it cannot be a case label in a switch or an annotation
         * value, and each use loads the field at run time. Nothing in the language blocks an
         * assignment to it, and an assignment would change the value seen by every later reader in
         * the process.
         */
        public static int context_menu_enter = 0x7f010018;
        public static int context_menu_exit = 0x7f010019;
        public static int rotate_hexagon = 0x7f01002c;
    }

    /**
     * Eight array identifiers numbered without a break from 0x7f030000 (2130903040) to 0x7f030007
     * (2130903047) in the order listed. Each field is the first value plus its position counted
     * from zero: lmenu, the fourth entry, is 0x7f030000 plus 3, that is 0x7f030003.
     */
    public static final class array {
        private array() {
        }

        public static int collection_frequency = 0x7f030000;
        public static int collection_weekday = 0x7f030001;
        public static int collection_weekday_title = 0x7f030002;
        /**
         * lmenu, lmenuExpInc and lmenuModules are three separate arrays at 0x7f030003, 0x7f030004
         * and 0x7f030005. Because all three are plain ints, passing the wrong one compiles without
         * complaint, and only the result shows the mistake.
         */
        public static int lmenu = 0x7f030003;
        public static int lmenuExpInc = 0x7f030004;
        public static int lmenuModules = 0x7f030005;
        public static int products_array = 0x7f030006;
        public static int reasons_array = 0x7f030007;
    }

    /**
     * Four attribute identifiers in decimal. routeContentBackgroundColor and routeHeaderColor are
     * adjacent (2130969452 and 2130969453), syncBarColor is 99 higher at 2130969552, and
     * tabBackgroundColor sits two above that at 2130969554. In hexadecimal the first is
     * 0x7f04036c, which places this block between array (0x7f03....) and color.
     */
    public static final class attr {
        private attr() {
        }

        public static int routeContentBackgroundColor = 2130969452;
        public static int routeHeaderColor = 2130969453;
        /**
         * syncBarColor (2130969552) and color.sync_bar_background (2131100505) are different
         * numbers of different kinds. Both are plain ints, so the compiler accepts either wherever
         * an int is expected. Only the numeric range shows which class a value belongs to, and
         * code that mixes the two compiles without any warning.
         */
        public static int syncBarColor = 2130969552;
        public static int tabBackgroundColor = 2130969554;
    }

    /**
     * Color identifiers in ascending order, from black at 2131099681 to yellow at 2131100509. The
     * values are not contiguous: lime_bright at 2131099851 is followed by primary_purple at
     * 2131100482, a step of 631. Any loop or lookup over colors has to go through the named
     * fields, not through a numeric range.
     */
    public static final class color {
        private color() {
        }

        public static int black = 2131099681;
        /**
         * The five dark_themeN fields run from 2131099711 to 2131099715, so dark_themeN is
         * 2131099710 plus N. The light context_menu_background_themeN series follows at once, at
         * 2131099716 to 2131099720, so for the same N the light value is the dark value plus 5:
         * for theme3, dark is 2131099713 and light is 2131099718. This arithmetic holds only for N
         * from 1 to 5.
         */
        public static int context_menu_background_dark_theme1 = 2131099711;
        public static int context_menu_background_dark_theme2 = 2131099712;
        public static int context_menu_background_dark_theme3 = 2131099713;
        public static int context_menu_background_dark_theme4 = 2131099714;
        public static int context_menu_background_dark_theme5 = 2131099715;
        public static int context_menu_background_theme1 = 2131099716;
        public static int context_menu_background_theme2 = 2131099717;
        public static int context_menu_background_theme3 = 2131099718;
        public static int context_menu_background_theme4 = 2131099719;
        public static int context_menu_background_theme5 = 2131099720;
        /**
         * context_menu_divider (2131099721) sits between background_theme5 (2131099720) and
         * header_background_theme1 (2131099722). As a result, header_background_themeN equals
         * 2131099721 plus N, which is the light background for the same N plus 6: for theme3,
         * 2131099718 becomes 2131099724.
         */
        public static int context_menu_divider = 2131099721;
        public static int context_menu_header_background_theme1 = 2131099722;
        public static int context_menu_header_background_theme2 = 2131099723;
        public static int context_menu_header_background_theme3 = 2131099724;
        public static int context_menu_header_background_theme4 = 2131099725;
        public static int context_menu_header_background_theme5 = 2131099726;
        /**
         * header_text, icon_tint, ripple, shadow, shadow_light, special_text and text take the
         * seven consecutive values 2131099727 to 2131099733. shadow and shadow_light are separate
         * fields one apart. Choosing the wrong one compiles and differs by only a single unit, so
         * a mix-up cannot be seen in the number.
         */
        public static int context_menu_header_text = 2131099727;
        public static int context_menu_icon_tint = 2131099728;
        public static int context_menu_ripple = 2131099729;
        public static int context_menu_shadow = 2131099730;
        public static int context_menu_shadow_light = 2131099731;
        public static int context_menu_special_text = 2131099732;
        public static int context_menu_text = 2131099733;
        public static int coral_bright = 2131099734;
        public static int cyan_bright = 2131099735;
        public static int dark_grey = 2131099736;
        public static int dark_purple = 2131099737;
        public static int error_text = 2131099782;
        public static int green = 2131099785;
        public static int hint_text = 2131099788;
        /**
         * ic_launcher_background (2131099789) and ic_launcher_lendex_background (2131099790) are
         * color identifiers. They bear no numeric relation to the drawable or mipmap fields whose
         * names start the same way. For example, mipmap.ic_launcher is 2131689472, far outside the
         * color range.
         */
        public static int ic_launcher_background = 2131099789;
        public static int ic_launcher_lendex_background = 2131099790;
        /**
         * The talrilix_ block has 29 fields, from 2131099791 (accent) to 2131099819 (warning). The
         * lendex_ block below also has 29 fields, from 2131099820 to 2131099848, with the suffixes
         * in the same order. For every suffix both blocks share, the lendex_ value is the
         * talrilix_ value plus 29: primary_dark is 2131099812 in one block and 2131099841 in the
         * other.
         */
        public static int talrilix_accent = 2131099791;
        public static int talrilix_accent_variant = 2131099792;
        public static int talrilix_background = 2131099793;
        /**
         * The fourth entries are the only ones whose names differ across the two palettes:
         * talrilix_background_variant (2131099794) lines up with lendex_background_light
         * (2131099823). Adding 29 still links them, but a name built by swapping the prefix finds
         * no lendex_background_variant field.
         */
        public static int talrilix_background_variant = 2131099794;
        public static int talrilix_error = 2131099795;
        public static int talrilix_info = 2131099796;
        public static int talrilix_neutral_100 = 2131099797;
        public static int talrilix_neutral_200 = 2131099798;
        public static int talrilix_neutral_300 = 2131099799;
        public static int talrilix_neutral_400 = 2131099800;
        /**
         * talrilix_neutral_50 sorts as text after _400, so its ID 2131099801 sits between _400
         * (2131099800) and _500 (2131099802). Stepping through IDs in order does not walk the
         * scale in numeric order. lendex_neutral_50 at 2131099830 follows the same pattern.
         */
        public static int talrilix_neutral_50 = 2131099801;
        public static int talrilix_neutral_500 = 2131099802;
        public static int talrilix_neutral_600 = 2131099803;
        public static int talrilix_neutral_700 = 2131099804;
        public static int talrilix_neutral_800 = 2131099805;
        /**
         * The neutral scale ends at _900 (2131099806), and talrilix_on_background follows directly
         * at 2131099807. The value just past the scale is therefore already another color and not
         * a further shade.
         */
        public static int talrilix_neutral_900 = 2131099806;
        /**
         * The four on_ colors take consecutive values: on_background 2131099807, on_primary
         * 2131099808, on_secondary 2131099809 and on_surface 2131099810. The lendex_ block repeats
         * them at 2131099836 to 2131099839, the usual offset of 29.
         */
        public static int talrilix_on_background = 2131099807;
        public static int talrilix_on_primary = 2131099808;
        public static int talrilix_on_secondary = 2131099809;
        public static int talrilix_on_surface = 2131099810;
        /**
         * primary, primary_dark and primary_variant are adjacent at 2131099811, 2131099812 and
         * 2131099813, so these three are separate identifiers and not one color with modifiers.
         * Picking the neighbouring field changes the color with nothing to flag it at compile
         * time.
         */
        public static int talrilix_primary = 2131099811;
        public static int talrilix_primary_dark = 2131099812;
        public static int talrilix_primary_variant = 2131099813;
        public static int talrilix_secondary = 2131099814;
        public static int talrilix_secondary_variant = 2131099815;
        public static int talrilix_success = 2131099816;
        public static int talrilix_surface = 2131099817;
        public static int talrilix_surface_variant = 2131099818;
        public static int talrilix_warning = 2131099819;
        public static int lendex_accent = 2131099820;
        public static int lendex_accent_variant = 2131099821;
        public static int lendex_background = 2131099822;
        /**
         * This is the entry that breaks the name match with the talrilix_ block. It takes the slot
         * of talrilix_background_variant: 2131099794 plus 29 is 2131099823. Any lookup that pairs
         * the palettes by suffix has to treat this pair as a special case.
         */
        public static int lendex_background_light = 2131099823;
        public static int lendex_error = 2131099824;
        public static int lendex_info = 2131099825;
        public static int lendex_neutral_100 = 2131099826;
        public static int lendex_neutral_200 = 2131099827;
        public static int lendex_neutral_300 = 2131099828;
        public static int lendex_neutral_400 = 2131099829;
        public static int lendex_neutral_50 = 2131099830;
        public static int lendex_neutral_500 = 2131099831;
        public static int lendex_neutral_600 = 2131099832;
        public static int lendex_neutral_700 = 2131099833;
        public static int lendex_neutral_800 = 2131099834;
        public static int lendex_neutral_900 = 2131099835;
        public static int lendex_on_background = 2131099836;
        public static int lendex_on_primary = 2131099837;
        public static int lendex_on_secondary = 2131099838;
        public static int lendex_on_surface = 2131099839;
        public static int lendex_primary = 2131099840;
        public static int lendex_primary_dark = 2131099841;
        public static int lendex_primary_variant = 2131099842;
        public static int lendex_secondary = 2131099843;
        public static int lendex_secondary_variant = 2131099844;
        public static int lendex_success = 2131099845;
        public static int lendex_surface = 2131099846;
        public static int lendex_surface_variant = 2131099847;
        public static int lendex_warning = 2131099848;
        /**
         * light_blue follows lendex_warning (2131099848) at once at 2131099849, so the palette
         * blocks end without a break. Code that treats 2131099820 to 2131099848 as the lendex_
         * range must stop at 2131099848 exactly.
         */
        public static int light_blue = 2131099849;
        public static int light_grey = 2131099850;
        public static int lime_bright = 2131099851;
        public static int primary_purple = 2131100482;
        public static int primary_text = 2131100483;
        public static int red = 2131100488;
        public static int secondary_text = 2131100491;
        public static int silver = 2131100496;
        /**
         * switch_thumb_selector and switch_track_selector sit in the color class at 2131100503 and
         * 2131100504. Any value inside the color range, these two included, belongs to this nested
         * class, whatever its name suggests.
         */
        public static int switch_thumb_selector = 2131100503;
        public static int switch_track_selector = 2131100504;
        public static int sync_bar_background = 2131100505;
        public static int white = 2131100508;
        public static int yellow = 2131100509;
    }

    /**
     * Two dimension identifiers, adjacent at 2131165265 (horizontal) and 2131165266 (vertical).
     * They lie between the largest color (2131100509) and the smallest drawable (2131230841),
     * which keeps the class ranges apart.
     */
    public static final class dimen {
        private dimen() {
        }

        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
    }

    /**
     * Drawable identifiers from backtitle at 2131230841 to tab_iconsroute at 2131231098, listed in
     * ascending order. The steps vary: backtitle to button_danger is 9, and logo_pixepay
     * (2131231018) to password_input_background (2131231090) is 72. Positions inside the class
     * therefore cannot be worked out from a count of fields.
     */
    public static final class drawable {
        private drawable() {
        }

        public static int backtitle = 2131230841;
        /**
         * The ten button_ drawables run without a gap from button_danger (2131230850) to
         * button_validate_background (2131230859). card_background and card_background_danger
         * continue straight on at 2131230860 and 2131230861.
         */
        public static int button_danger = 2131230850;
        public static int button_gradient_cyan_lime = 2131230851;
        public static int button_password_cancel = 2131230852;
        public static int button_pix_ok = 2131230853;
        public static int button_primary = 2131230854;
        public static int button_primary_background = 2131230855;
        public static int button_primary_rounded = 2131230856;
        public static int button_secondary_background = 2131230857;
        public static int button_selector = 2131230858;
        public static int button_validate_background = 2131230859;
        public static int card_background = 2131230860;
        public static int card_background_danger = 2131230861;
        /**
         * context_menu_background (2131230881), context_menu_header_background (2131230882) and
         * context_menu_header_bg (2131230883) are three distinct drawables. The last two have
         * nearly the same name, yet they are different numbers, and using one for the other
         * compiles.
         */
        public static int context_menu_background = 2131230881;
        public static int context_menu_header_background = 2131230882;
        public static int context_menu_header_bg = 2131230883;
        public static int customer_info_field_bg = 2131230884;
        public static int dialog_background = 2131230890;
        public static int dialog_button_modern = 2131230891;
        /**
         * The 35 flag_ drawables run without a gap from flag_antigua_barbuda (2131230892) to
         * flag_venezuela (2131230926), in alphabetical order of the names. A flag's value is
         * therefore 2131230892 plus its position counted from zero: flag_brazil is the seventh
         * entry, so 2131230892 plus 6 gives 2131230898. flag_usa (2131230925) follows flag_uruguay
         * in keeping with that order.
         */
        public static int flag_antigua_barbuda = 2131230892;
        public static int flag_argentina = 2131230893;
        public static int flag_bahamas = 2131230894;
        public static int flag_barbados = 2131230895;
        public static int flag_belize = 2131230896;
        public static int flag_bolivia = 2131230897;
        public static int flag_brazil = 2131230898;
        public static int flag_canada = 2131230899;
        public static int flag_chile = 2131230900;
        public static int flag_colombia = 2131230901;
        public static int flag_costa_rica = 2131230902;
        public static int flag_cuba = 2131230903;
        public static int flag_dominica = 2131230904;
        public static int flag_dominican_republic = 2131230905;
        public static int flag_ecuador = 2131230906;
        public static int flag_el_salvador = 2131230907;
        public static int flag_grenada = 2131230908;
        public static int flag_guatemala = 2131230909;
        public static int flag_guyana = 2131230910;
        public static int flag_haiti = 2131230911;
        public static int flag_honduras = 2131230912;
        public static int flag_jamaica = 2131230913;
        public static int flag_mexico = 2131230914;
        public static int flag_nicaragua = 2131230915;
        public static int flag_panama = 2131230916;
        public static int flag_paraguay = 2131230917;
        public static int flag_peru = 2131230918;
        public static int flag_saint_kitts_nevis = 2131230919;
        public static int flag_saint_lucia = 2131230920;
        public static int flag_saint_vincent_grenadines = 2131230921;
        public static int flag_suriname = 2131230922;
        public static int flag_trinidad_tobago = 2131230923;
        public static int flag_uruguay = 2131230924;
        public static int flag_usa = 2131230925;
        public static int flag_venezuela = 2131230926;
        public static int gradient_header = 2131230929;
        public static int ic_admiration = 2131230930;
        public static int ic_admiration_small = 2131230931;
        public static int ic_barcode = 2131230933;
        public static int ic_cancel = 2131230940;
        public static int ic_close = 2131230943;
        public static int ic_config = 2131230944;
        public static int ic_confirm = 2131230945;
        /**
         * The eight ic_context_ icons are consecutive, from camera (2131230946) to payment
         * (2131230953). gallery (2131230948) and gallery_add (2131230949) are different icons one
         * apart, as are no_payment (2131230952) and payment (2131230953).
         */
        public static int ic_context_camera = 2131230946;
        public static int ic_context_customer = 2131230947;
        public static int ic_context_gallery = 2131230948;
        public static int ic_context_gallery_add = 2131230949;
        public static int ic_context_history = 2131230950;
        public static int ic_context_manual_payment = 2131230951;
        public static int ic_context_no_payment = 2131230952;
        public static int ic_context_payment = 2131230953;
        public static int ic_enter = 2131230954;
        /**
         * ic_exit, ic_exit_modern and ic_exit_x are three separate drawables at 2131230955,
         * 2131230956 and 2131230957. The id class also holds imgExitSystem (2131296588), an
         * unrelated number of another kind.
         */
        public static int ic_exit = 2131230955;
        public static int ic_exit_modern = 2131230956;
        public static int ic_exit_x = 2131230957;
        public static int ic_expenses = 2131230958;
        public static int ic_find = 2131230959;
        /**
         * In every selected/unselected pair here, the unselected value is the selected value plus
         * one: ic_go_selected 2131230960 and ic_go_unselected 2131230961, ic_ok_selected
         * 2131230984 and ic_ok_unselected 2131230985. Plain ic_ok (2131230983) is a third,
         * separate drawable just below the pair.
         */
        public static int ic_go_selected = 2131230960;
        public static int ic_go_unselected = 2131230961;
        public static int ic_green = 2131230962;
        /**
         * Several logo-like drawables coexist with distinct values: ic_talrilix_logo 2131230963,
         * ic_lendex_logo 2131230969, lendex_logo 2131231014, lendex_logo_transparent 2131231015,
         * logo 2131231016 and logo_talrilix 2131231017. ic_talrilix_logo sits between ic_green and
         * ic_key, apart from the other talrilix-named drawables.
         */
        public static int ic_talrilix_logo = 2131230963;
        public static int ic_key = 2131230964;
        /**
         * drawable.ic_launcher (2131230966) and mipmap.ic_launcher (2131689472) share a name but
         * hold different numbers. The same holds for ic_launcher_talrilix: 2131230967 here and
         * 2131689474 in mipmap. The enclosing class named at the use site decides which one a
         * reference means.
         */
        public static int ic_launcher = 2131230966;
        public static int ic_launcher_talrilix = 2131230967;
        public static int ic_launcher_lendex_foreground = 2131230968;
        public static int ic_lendex_logo = 2131230969;
        public static int ic_map_finish = 2131230973;
        public static int ic_map_multi = 2131230974;
        public static int ic_map_only = 2131230975;
        public static int ic_map_start = 2131230976;
        public static int ic_menu_button = 2131230977;
        public static int ic_nonpayment_selected = 2131230982;
        public static int ic_ok = 2131230983;
        public static int ic_ok_selected = 2131230984;
        public static int ic_ok_unselected = 2131230985;
        public static int ic_paid = 2131230987;
        public static int ic_pay = 2131230990;
        public static int ic_pix_payment = 2131230991;
        public static int ic_red = 2131230992;
        public static int ic_renew = 2131230993;
        public static int ic_resume = 2131230994;
        public static int ic_return = 2131230995;
        public static int ic_scan = 2131230996;
        /**
         * The three tab pairs follow the same +1 rule and sit next to each other: charge at
         * 2131230998 and 2131230999, newsale at 2131231000 and 2131231001, route at 2131231002 and
         * 2131231003. An unselected icon is thus always the next value after its selected icon.
         */
        public static int ic_tab_charge_selected = 2131230998;
        public static int ic_tab_charge_unselected = 2131230999;
        public static int ic_tab_newsale_selected = 2131231000;
        public static int ic_tab_newsale_unselected = 2131231001;
        public static int ic_tab_route_selected = 2131231002;
        public static int ic_tab_route_unselected = 2131231003;
        public static int ic_theme = 2131231004;
        public static int ic_viewchklist = 2131231005;
        public static int ic_white = 2131231006;
        public static int ic_yellow = 2131231007;
        public static int icon = 2131231008;
        public static int info_card_background = 2131231009;
        public static int input_background = 2131231010;
        public static int key = 2131231011;
        public static int lendex_gradient_background = 2131231012;
        public static int lendex_hexagon = 2131231013;
        public static int lendex_logo = 2131231014;
        public static int lendex_logo_transparent = 2131231015;
        public static int logo = 2131231016;
        public static int logo_talrilix = 2131231017;
        public static int logo_pixepay = 2131231018;
        public static int password_input_background = 2131231090;
        public static int pix_success_gradient_background = 2131231091;
        public static int popup_menu_background = 2131231092;
        public static int purple_gradient_background = 2131231093;
        public static int spinner_dropdown_background_down = 2131231094;
        public static int spinner_dropdown_background_up = 2131231095;
        /**
         * tab_iconschargemoney, tab_iconsnewsell and tab_iconsroute (2131231096 to 2131231098) are
         * separate drawables from the ic_tab_ pairs above. tab_iconsroute is the highest drawable
         * value, and the id class begins at 2131296261.
         */
        public static int tab_iconschargemoney = 2131231096;
        public static int tab_iconsnewsell = 2131231097;
        public static int tab_iconsroute = 2131231098;
    }

    /**
     * View identifiers from LinearLayout1 to widget30 (2131297154). The first entries mix
     * hexadecimal and decimal, yet all fall into one rising sequence: LinearLayout1 0x7f090005 is
     * 2131296261, LinearLayoutExpInco 2131296262 is 0x7f090006, Menuitem1 0x7f090008 is
     * 2131296264, and ScrollView01 2131296277 is 0x7f090015.
     */
    public static final class id {
        private id() {
        }

        public static int LinearLayout1 = 0x7f090005;
        public static int LinearLayoutExpInco = 2131296262;
        /**
         * The seven Menuitem fields are consecutive, from 0x7f090008 to 0x7f09000e, so MenuitemN
         * is 0x7f090007 plus N. Menuitem4, for example, is 0x7f09000b, which is 2131296267 in
         * decimal.
         */
        public static int Menuitem1 = 0x7f090008;
        public static int Menuitem2 = 0x7f090009;
        public static int Menuitem3 = 0x7f09000a;
        public static int Menuitem4 = 0x7f09000b;
        public static int Menuitem5 = 0x7f09000c;
        public static int Menuitem6 = 0x7f09000d;
        public static int Menuitem7 = 0x7f09000e;
        public static int ScrollView01 = 2131296277;
        public static int ScrollViewExpInc = 2131296278;
        public static int TextViewTitle = 2131296281;
        /**
         * id.action_settings (2131296333) and string.action_settings (2131886163) share a name but
         * not a value. So do id.activity_news_webview (2131296337) and
         * layout.activity_news_webview (2131492896). Because both kinds are ints, using the wrong
         * class compiles and only fails when the number is looked up.
         */
        public static int action_settings = 2131296333;
        public static int activity_news_webview = 2131296337;
        public static int agreeContractBtn = 2131296341;
        public static int allCustomersCard = 2131296345;
        public static int allCustomersClickArea = 2131296346;
        /**
         * The bt and btn view ids form one unbroken run of 42 values, from btSellEndSell
         * (2131296369) to btnsalir (2131296410). The run also takes in the lowercase btn_cancel
         * (2131296406) and btn_ok (2131296407), which lie in the same range as the camel-case
         * names.
         */
        public static int btSellEndSell = 2131296369;
        public static int btSellPhotoGallery = 2131296370;
        public static int btSellTakePhoto = 2131296371;
        public static int btUpdateFormSave = 2131296372;
        public static int btVerificationCode = 2131296373;
        public static int btnAction = 2131296374;
        public static int btnAddNew = 2131296375;
        public static int btnBack = 2131296376;
        public static int btnBackup = 2131296377;
        public static int btnCloseConfig = 2131296378;
        public static int btnCloseDay = 2131296379;
        public static int btnCloseRoute = 2131296380;
        public static int btnContact = 2131296381;
        public static int btnDeleteExpInc = 2131296382;
        public static int btnEnter = 2131296383;
        public static int btnFindCustomerNewSale = 2131296384;
        public static int btnForceSync = 2131296385;
        public static int btnGetAddress = 2131296386;
        public static int btnGetAddressUpdate = 2131296387;
        public static int btnHelp = 2131296388;
        public static int btnPanicButton = 2131296389;
        public static int btnReset = 2131296390;
        public static int btnReturn = 2131296391;
        public static int btnSave = 2131296392;
        public static int btnSaveExpInc = 2131296393;
        public static int btnSelectTheme = 2131296394;
        public static int btnSendEmail = 2131296395;
        public static int btnSyncApp = 2131296396;
        public static int btnSyncConfig = 2131296397;
        public static int btnSyncCustomers = 2131296398;
        public static int btnSyncForce = 2131296399;
        public static int btnSyncGoods = 2131296400;
        public static int btnSyncKeys = 2131296401;
        public static int btnSyncMessages = 2131296402;
        public static int btnSyncPhotos = 2131296403;
        public static int btnUpdateSellerData = 2131296404;
        public static int btnViewPhoto = 2131296405;
        public static int btn_cancel = 2131296406;
        public static int btn_ok = 2131296407;
        public static int btnnewKReturn = 2131296408;
        public static int btnnewKSave = 2131296409;
        public static int btnsalir = 2131296410;
        public static int cbShowAllCustomers = 2131296414;
        public static int cbShowVerify = 2131296415;
        public static int chkInsNewKey = 2131296425;
        public static int chknewKInsNewKey = 2131296426;
        public static int contractLinearLayout = 2131296440;
        public static int contractScrollView = 2131296441;
        public static int countdownTimer = 2131296444;
        public static int customer_group = 2131296449;
        public static int ddiText = 2131296453;
        public static int declineContractBtn = 2131296456;
        /**
         * dialog_button_ok (2131296466) is a different view id from btn_ok (2131296407), even
         * though both names describe a confirm control. Looking up the wrong one finds no view, or
         * a different one, depending on which screen contains it.
         */
        public static int dialog_button_ok = 2131296466;
        public static int dialog_icon = 2131296467;
        public static int dialog_message = 2131296468;
        public static int dialog_title = 2131296469;
        /**
         * The ed fields run without a gap from edAddress (2131296486) to edValue (2131296512), 27
         * values in all. editPhone comes after a one-step gap at 2131296514.
         */
        public static int edAddress = 2131296486;
        public static int edAlias = 2131296487;
        public static int edAmountClose = 2131296488;
        public static int edAmountExpInc = 2131296489;
        public static int edCEP = 2131296490;
        public static int edCelular = 2131296491;
        public static int edCfgPassw = 2131296492;
        public static int edCity = 2131296493;
        public static int edCommentsExpInc = 2131296494;
        public static int edDoc1 = 2131296495;
        public static int edDoc2 = 2131296496;
        public static int edFName = 2131296497;
        public static int edFeeValue = 2131296498;
        public static int edFind = 2131296499;
        public static int edFindCustomerNewSale = 2131296500;
        /**
         * edKeyAuth, edKeyAuthExpInc and edKeyAuthPay are three separate views at 2131296501,
         * 2131296502 and 2131296503. The id class also holds tvkeyAuth (2131297081) and trKeyAuth
         * (2131296980), so the shared key-auth naming ties together five unrelated numbers.
         */
        public static int edKeyAuth = 2131296501;
        public static int edKeyAuthExpInc = 2131296502;
        public static int edKeyAuthPay = 2131296503;
        public static int edLName = 2131296504;
        public static int edLPhone = 2131296505;
        public static int edNeighborhood = 2131296506;
        public static int edRateValue = 2131296507;
        public static int edReference = 2131296508;
        public static int edRoute = 2131296509;
        public static int edServer = 2131296510;
        public static int edUser = 2131296511;
        public static int edValue = 2131296512;
        public static int editPhone = 2131296514;
        public static int editText1 = 2131296515;
        public static int edtcellphone = 2131296517;
        public static int edtcomment = 2131296518;
        public static int edtemail = 2131296519;
        public static int edtlastname = 2131296520;
        public static int edtname = 2131296521;
        /**
         * eiw_tv_routecash (2131296522) and route_tv_routecash (2131296800) are separate views
         * despite sharing the routecash ending. Each name holds its own number.
         */
        public static int eiw_tv_routecash = 2131296522;
        public static int error_message = 2131296530;
        public static int etUpdateFormDocument = 2131296531;
        public static int etUpdateFormName = 2131296532;
        public static int etUpdateFormNickname = 2131296533;
        public static int etUpdateFormPhone = 2131296534;
        public static int etValidationCode = 2131296535;
        public static int etValidationCodeSms = 2131296536;
        public static int flagImage = 2131296551;
        public static int gridview = 2131296563;
        public static int headerLayout = 2131296566;
        public static int header_icon = 2131296567;
        public static int header_text = 2131296568;
        public static int image = 2131296581;
        public static int imageView = 2131296582;
        public static int imageView1 = 2131296583;
        public static int imgBtnSave = 2131296584;
        public static int imgCamera = 2131296585;
        public static int imgChecked = 2131296586;
        public static int imgCustomerDetailBtnCall = 2131296587;
        public static int imgExitSystem = 2131296588;
        public static int imgFind = 2131296589;
        public static int imgFindKey = 2131296590;
        public static int imgHexagonProgress = 2131296591;
        public static int imgLogo = 2131296592;
        public static int imgNewKey = 2131296593;
        public static int imgSincronized = 2131296594;
        public static int imgStatus = 2131296595;
        /**
         * The nine iv fields are consecutive, from ivGreen (2131296602) to ivYellow (2131296610).
         * Their tv counterparts sit at no fixed distance: ivGreen to tvGreen (2131297022) is 420,
         * while ivRed (2131296605) to tvRed (2131297051) is 446. An icon must be paired with its
         * label by name, never by an offset.
         */
        public static int ivGreen = 2131296602;
        public static int ivNotVisited = 2131296603;
        public static int ivPaid = 2131296604;
        public static int ivRed = 2131296605;
        public static int ivRenew = 2131296606;
        public static int ivSynced = 2131296607;
        public static int ivVisited = 2131296608;
        public static int ivWhite = 2131296609;
        public static int ivYellow = 2131296610;
        public static int lAmount = 2131296613;
        public static int lName = 2131296614;
        public static int layoutCountry = 2131296617;
        public static int layoutPhone = 2131296618;
        public static int linearLayout = 2131296626;
        public static int listhistory = 2131296629;
        public static int llFormAddPhotos = 2131296630;
        /**
         * The seven lst lists are consecutive, from lstFrequency (2131296631) to lstWeekday
         * (2131296637), followed by lvExpenses at 2131296638 and lvalPayment at 2131296639.
         */
        public static int lstFrequency = 2131296631;
        public static int lstMapDetail = 2131296632;
        public static int lstPayments = 2131296633;
        public static int lstProducts = 2131296634;
        public static int lstQuotas = 2131296635;
        public static int lstReasons = 2131296636;
        public static int lstWeekday = 2131296637;
        public static int lvExpenses = 2131296638;
        public static int lvalPayment = 2131296639;
        public static int map_container = 2131296641;
        public static int map_group = 2131296642;
        /**
         * menuButton (2131296668) and menu_container (2131296669) come just before the 19
         * consecutive menu_ items, which run from menu_customer_info (2131296670) to
         * menu_without_payment (2131296688). These are view ids and share no numbers with the
         * three identifiers in the menu class, which sit near 2131623936.
         */
        public static int menuButton = 2131296668;
        public static int menu_container = 2131296669;
        public static int menu_customer_info = 2131296670;
        public static int menu_gallery_picture = 2131296671;
        public static int menu_header_item = 2131296672;
        public static int menu_icon = 2131296673;
        public static int menu_manual_payment = 2131296674;
        public static int menu_new_key = 2131296675;
        public static int menu_new_sale = 2131296676;
        public static int menu_payment_history = 2131296677;
        public static int menu_pix_payment_link = 2131296678;
        public static int menu_reorder_item = 2131296679;
        public static int menu_sales_report = 2131296680;
        public static int menu_sort_unit = 2131296681;
        public static int menu_take_picture = 2131296682;
        public static int menu_text = 2131296683;
        public static int menu_update_customer = 2131296684;
        public static int menu_view_customer_map = 2131296685;
        public static int menu_view_map = 2131296686;
        public static int menu_view_pictures = 2131296687;
        public static int menu_without_payment = 2131296688;
        public static int messageBodyTV = 2131296690;
        public static int messageDetailsTV = 2131296691;
        public static int messageIconIV = 2131296692;
        public static int messageSenderTV = 2131296693;
        public static int messagesLV = 2131296694;
        public static int nameText = 2131296728;
        public static int newsale_et_email = 2131296737;
        /**
         * option1 to option3 are consecutive (2131296746 to 2131296748). The next two,
         * optionExpInc1 and optionExpInc3, are adjacent at 2131296749 and 2131296750 even though
         * their suffixes are 1 and 3, so the digit in a name says nothing about its offset.
         */
        public static int option1 = 2131296746;
        public static int option2 = 2131296747;
        public static int option3 = 2131296748;
        public static int optionExpInc1 = 2131296749;
        public static int optionExpInc3 = 2131296750;
        public static int optioncfg1 = 2131296751;
        public static int optioncfg2 = 2131296752;
        public static int optionnew0 = 2131296753;
        public static int optionnew1 = 2131296754;
        public static int otpInput = 2131296755;
        public static int password_input = 2131296764;
        /**
         * The _group ids are spread through the class: customer_group 2131296449, map_group
         * 2131296642, payment_group 2131296768, photo_group 2131296777, sales_group 2131296802 and
         * sort_group 2131296871. Grouping them needs explicit references, since they have no
         * common range.
         */
        public static int payment_group = 2131296768;
        /**
         * pbCharge, pbCloseRoute, pbNewSell and pbProgress are consecutive (2131296769 to
         * 2131296772). progressBar (2131296782) and progressBar1 (2131296783) are two more,
         * distinct progress-named views.
         */
        public static int pbCharge = 2131296769;
        public static int pbCloseRoute = 2131296770;
        public static int pbNewSell = 2131296771;
        public static int pbProgress = 2131296772;
        public static int phoneNumberDisplay = 2131296775;
        public static int photoGalleryWebView = 2131296776;
        public static int photo_group = 2131296777;
        public static int progressBar = 2131296782;
        public static int progressBar1 = 2131296783;
        public static int ratingBar = 2131296787;
        public static int resendButton = 2131296790;
        public static int rgClient = 2131296792;
        public static int rgType = 2131296793;
        public static int rgTypeExpInc = 2131296794;
        public static int route_tv_routecash = 2131296800;
        public static int sales_group = 2131296802;
        public static int scrollView1 = 2131296813;
        public static int scrollViewSell = 2131296814;
        /**
         * The seller fields come in pairs whose tv member is the et member plus one:
         * sellerAddresset 2131296843 and sellerAddresstv 2131296844, through sellerStateet
         * 2131296857 and sellerStatetv 2131296858, eight pairs in all. sellerUpdatebtn follows at
         * 2131296859.
         */
        public static int sellerAddresset = 2131296843;
        public static int sellerAddresstv = 2131296844;
        public static int sellerCityet = 2131296845;
        public static int sellerCitytv = 2131296846;
        public static int sellerDocet = 2131296847;
        public static int sellerDoctv = 2131296848;
        public static int sellerEmailet = 2131296849;
        public static int sellerEmailtv = 2131296850;
        public static int sellerLastNameet = 2131296851;
        public static int sellerLastNametv = 2131296852;
        public static int sellerNameet = 2131296853;
        public static int sellerNametv = 2131296854;
        public static int sellerPhoneet = 2131296855;
        public static int sellerPhonetv = 2131296856;
        public static int sellerStateet = 2131296857;
        public static int sellerStatetv = 2131296858;
        public static int sellerUpdatebtn = 2131296859;
        public static int sort_group = 2131296871;
        public static int spOptionExpInc = 2131296872;
        public static int spinnerCountry = 2131296875;
        public static int tName = 2131296896;
        public static int tabLayout = 2131296897;
        /**
         * tableRowN is 2131296898 plus N for N from 1 to 9, so tableRow5 is 2131296903. Likewise
         * textViewN, further down, is 2131296929 plus N for N from 1 to 5.
         */
        public static int tableRow1 = 2131296899;
        public static int tableRow2 = 2131296900;
        public static int tableRow3 = 2131296901;
        public static int tableRow4 = 2131296902;
        public static int tableRow5 = 2131296903;
        public static int tableRow6 = 2131296904;
        public static int tableRow7 = 2131296905;
        public static int tableRow8 = 2131296906;
        public static int tableRow9 = 2131296907;
        public static int tbFormSell = 2131296921;
        public static int textView1 = 2131296930;
        public static int textView2 = 2131296931;
        public static int textView3 = 2131296932;
        public static int textView4 = 2131296933;
        public static int textView5 = 2131296934;
        public static int tfReason = 2131296944;
        /**
         * The tl fields run without a gap from tlAuthExpInc (2131296949) to tlnewKaddKey
         * (2131296972). tladdKey (2131296968) and tlnewKaddKey are different views four values
         * apart.
         */
        public static int tlAuthExpInc = 2131296949;
        public static int tlButtons = 2131296950;
        public static int tlCommExpInc = 2131296951;
        public static int tlContent1 = 2131296952;
        public static int tlDescOpt = 2131296953;
        public static int tlGroup = 2131296954;
        public static int tlInternet = 2131296955;
        public static int tlInternetClose = 2131296956;
        public static int tlKeylessCollection = 2131296957;
        public static int tlName = 2131296958;
        public static int tlOption1 = 2131296959;
        public static int tlOption2 = 2131296960;
        public static int tlOption3 = 2131296961;
        public static int tlProduct = 2131296962;
        public static int tlScan = 2131296963;
        public static int tlScanvNew = 2131296964;
        public static int tlSync = 2131296965;
        public static int tlTypeExpInc = 2131296966;
        public static int tlValueExpInc = 2131296967;
        public static int tladdKey = 2131296968;
        public static int tlnewKButtons = 2131296969;
        public static int tlnewKInternet = 2131296970;
        public static int tlnewKName = 2131296971;
        public static int tlnewKaddKey = 2131296972;
        public static int trFeeValue = 2131296977;
        public static int trInterest = 2131296978;
        public static int trKey = 2131296979;
        public static int trKeyAuth = 2131296980;
        public static int trWeekday = 2131296981;
        public static int tvAddress = 2131296990;
        public static int tvAlias = 2131296991;
        /**
         * Each frequency label pair puts Info one above Char: tvBiweeklyChar 2131296992 and
         * 2131296993, tvDailyChar 2131297010 and 2131297011, tvMonthlyChar 2131297031 and
         * 2131297032, tvWeeklyChar 2131297077 and 2131297078. The four pairs themselves are not
         * adjacent to one another.
         */
        public static int tvBiweeklyChar = 2131296992;
        public static int tvBiweeklyCharInfo = 2131296993;
        public static int tvCEP = 2131296994;
        public static int tvCelular = 2131296995;
        public static int tvCity = 2131296996;
        public static int tvCodBar = 2131296997;
        public static int tvContractText = 2131296998;
        public static int tvCurrentTheme = 2131296999;
        /**
         * The nine tvCustomerDetail fields are consecutive, from Address (2131297000) to Reference
         * (2131297008), in alphabetical order of their suffixes.
         */
        public static int tvCustomerDetailAddress = 2131297000;
        public static int tvCustomerDetailAlias = 2131297001;
        public static int tvCustomerDetailCellPhone = 2131297002;
        public static int tvCustomerDetailCity = 2131297003;
        public static int tvCustomerDetailEmail = 2131297004;
        public static int tvCustomerDetailName = 2131297005;
        public static int tvCustomerDetailNeighborhood = 2131297006;
        public static int tvCustomerDetailPhone = 2131297007;
        public static int tvCustomerDetailReference = 2131297008;
        public static int tvDBViewRowExpInco = 2131297009;
        public static int tvDailyChar = 2131297010;
        public static int tvDailyCharInfo = 2131297011;
        public static int tvDate = 2131297012;
        public static int tvDateLoan = 2131297013;
        public static int tvDays = 2131297014;
        public static int tvDoc1 = 2131297015;
        public static int tvDoc2 = 2131297016;
        public static int tvEmail = 2131297017;
        public static int tvFName = 2131297018;
        public static int tvFeeValue = 2131297019;
        public static int tvFees = 2131297020;
        public static int tvFrequency = 2131297021;
        public static int tvGreen = 2131297022;
        public static int tvIdCliIdLoan = 2131297023;
        public static int tvInfo = 2131297024;
        public static int tvKey = 2131297025;
        public static int tvKeylessCollection = 2131297026;
        public static int tvLName = 2131297027;
        public static int tvLPhone = 2131297028;
        public static int tvLastPayment = 2131297029;
        public static int tvLetterInfo = 2131297030;
        public static int tvMonthlyChar = 2131297031;
        public static int tvMonthlyCharInfo = 2131297032;
        public static int tvMotive = 2131297033;
        public static int tvMsgInternet = 2131297034;
        public static int tvMsgInternetClose = 2131297035;
        public static int tvMsgRenew = 2131297036;
        public static int tvMsgSync = 2131297037;
        public static int tvNeighborhood = 2131297038;
        public static int tvNewSellTitle = 2131297039;
        public static int tvNickFind = 2131297040;
        public static int tvNickName = 2131297041;
        public static int tvNotSyncRecords = 2131297042;
        public static int tvNotVisited = 2131297043;
        public static int tvNumPayment = 2131297044;
        public static int tvPaid = 2131297045;
        public static int tvProduct = 2131297046;
        public static int tvQuotaVal = 2131297047;
        public static int tvQuotas = 2131297048;
        public static int tvRate = 2131297049;
        public static int tvReason = 2131297050;
        public static int tvRed = 2131297051;
        public static int tvReference = 2131297052;
        public static int tvRenew = 2131297053;
        public static int tvRoute = 2131297054;
        public static int tvSellCode = 2131297055;
        public static int tvServer = 2131297056;
        public static int tvSetup = 2131297057;
        public static int tvSign = 2131297058;
        public static int tvSignal = 2131297059;
        public static int tvStatus = 2131297060;
        public static int tvStatusIcons = 2131297061;
        public static int tvSyncIcons = 2131297062;
        public static int tvSynced = 2131297063;
        public static int tvTitCloseRoute = 2131297064;
        public static int tvTitSummary = 2131297065;
        public static int tvTitle = 2131297066;
        public static int tvTitleName = 2131297067;
        public static int tvTransactionID = 2131297068;
        public static int tvUser = 2131297069;
        public static int tvValSymbol = 2131297070;
        public static int tvValidationCode = 2131297071;
        public static int tvValidationCodeSms = 2131297072;
        public static int tvValue = 2131297073;
        public static int tvValueClose = 2131297074;
        public static int tvVisited = 2131297075;
        public static int tvWeekday = 2131297076;
        public static int tvWeeklyChar = 2131297077;
        public static int tvWeeklyCharInfo = 2131297078;
        public static int tvWhite = 2131297079;
        public static int tvYellow = 2131297080;
        /**
         * tvkeyAuth (2131297081) and tvKey (2131297025) differ in the case of one letter and in
         * value by 56. Java names are case-sensitive, so a slip in case selects a different view
         * without a compile error.
         */
        public static int tvkeyAuth = 2131297081;
        public static int tvnewKMsgInternet = 2131297082;
        public static int tvnewKNickName = 2131297083;
        public static int tvnewKValSymbol = 2131297084;
        public static int tvnewKValue = 2131297085;
        public static int txtAliasMap = 2131297086;
        public static int txtAmountMap = 2131297087;
        public static int txtCountryLabel = 2131297088;
        public static int txtFinalValueMap = 2131297089;
        public static int txtMsg = 2131297090;
        public static int txtMsg2 = 2131297091;
        public static int txtMsg3 = 2131297092;
        public static int txtSyncMap = 2131297093;
        public static int txtVersion = 2131297094;
        public static int txtcellphone = 2131297095;
        public static int txtcomment = 2131297096;
        public static int txtemail = 2131297097;
        public static int txtfinalvalue = 2131297098;
        public static int txtfinalvaluetext = 2131297099;
        public static int txtlastname = 2131297100;
        public static int txtname = 2131297101;
        public static int txtpaymentdate = 2131297102;
        public static int txtpaymentvalue = 2131297103;
        public static int txtpaymentvaluetext = 2131297104;
        public static int txtpendingcoutes = 2131297105;
        public static int txtpendingcoutestext = 2131297106;
        public static int txtquantitycuotes = 2131297107;
        public static int txtquantitycuotestext = 2131297108;
        /**
         * update_btn_confirm (2131297113) is followed by 13 update_et fields (2131297114 to
         * 2131297126) and 13 update_tv fields (2131297127 to 2131297139) in the same suffix order.
         * Each label is its field plus 13: update_et_city 2131297118 pairs with update_tv_city
         * 2131297131.
         */
        public static int update_btn_confirm = 2131297113;
        public static int update_et_address = 2131297114;
        public static int update_et_alias = 2131297115;
        public static int update_et_celular = 2131297116;
        public static int update_et_cep = 2131297117;
        public static int update_et_city = 2131297118;
        public static int update_et_doc1 = 2131297119;
        public static int update_et_doc2 = 2131297120;
        public static int update_et_email = 2131297121;
        public static int update_et_lastname = 2131297122;
        public static int update_et_name = 2131297123;
        public static int update_et_neighborhood = 2131297124;
        public static int update_et_phone = 2131297125;
        public static int update_et_reference = 2131297126;
        public static int update_tv_address = 2131297127;
        public static int update_tv_alias = 2131297128;
        public static int update_tv_celular = 2131297129;
        public static int update_tv_cep = 2131297130;
        public static int update_tv_city = 2131297131;
        public static int update_tv_doc1 = 2131297132;
        public static int update_tv_doc2 = 2131297133;
        public static int update_tv_email = 2131297134;
        public static int update_tv_lastname = 2131297135;
        public static int update_tv_name = 2131297136;
        public static int update_tv_neighborhood = 2131297137;
        public static int update_tv_phone = 2131297138;
        public static int update_tv_reference = 2131297139;
        public static int vLine = 2131297141;
        public static int verifyButton = 2131297142;
        public static int verifyCard = 2131297143;
        public static int verifyClickArea = 2131297144;
        public static int viewPager = 2131297145;
        /**
         * widget30 is the highest view id, at 2131297154, nine above viewPager (2131297145). The
         * layout class starts at 2131492892.
         */
        public static int widget30 = 2131297154;
    }

    /**
     * Layout identifiers from 2131492892 to 2131493024. The twelve activity_ layouts run without a
     * gap from activity_detail_map to activity_update_form (2131492892 to 2131492903), followed by
     * adapter_payments at 2131492904. charge comes after a step of three, at 2131492907.
     */
    public static final class layout {
        private layout() {
        }

        public static int activity_detail_map = 2131492892;
        public static int activity_help = 2131492893;
        public static int activity_history_payments = 2131492894;
        public static int activity_map = 2131492895;
        public static int activity_news_webview = 2131492896;
        public static int activity_otp = 2131492897;
        public static int activity_photo_list = 2131492898;
        public static int activity_route_configuration = 2131492899;
        public static int activity_send_email = 2131492900;
        public static int activity_theme_settings = 2131492901;
        public static int activity_update_customer = 2131492902;
        public static int activity_update_form = 2131492903;
        public static int adapter_payments = 2131492904;
        public static int charge = 2131492907;
        public static int closeroute = 2131492908;
        public static int config = 2131492909;
        /**
         * context_menu_header (2131492910) and context_menu_item (2131492911) are adjacent
         * layouts. modern_context_menu_layout (2131492959) is a third, separate context-menu
         * layout. layout.context_menu_header and string.context_menu_header (2131886243) share a
         * name but hold different values.
         */
        public static int context_menu_header = 2131492910;
        public static int context_menu_item = 2131492911;
        public static int contract = 2131492912;
        public static int customer_detail_information = 2131492914;
        public static int detail_map_list = 2131492930;
        public static int dialog_password = 2131492931;
        public static int dialog_pix_success = 2131492932;
        public static int dialog_unit_closed = 2131492933;
        public static int expenses = 2131492934;
        public static int loadroute = 2131492935;
        /**
         * main (2131492941) and main_modern (2131492942) are two separate layouts one apart.
         * Inflating the wrong one compiles fine and only shows up in what is displayed.
         */
        public static int main = 2131492941;
        public static int main_modern = 2131492942;
        public static int message_row = 2131492957;
        public static int messages = 2131492958;
        public static int modern_context_menu_layout = 2131492959;
        public static int newkey = 2131492992;
        public static int newsale = 2131492993;
        public static int photo_gallery = 2131493009;
        public static int photo_gallery_web_view = 2131493010;
        public static int photo_list_item = 2131493011;
        public static int route = 2131493012;
        public static int route_list = 2131493013;
        public static int sell_history_activity = 2131493017;
        public static int sell_history_activity_detail = 2131493018;
        public static int seller_update = 2131493019;
        public static int spin_expensesincomes = 2131493020;
        public static int spinner_country_item = 2131493021;
        /**
         * splash (2131493022) and synchronize (2131493024) are two apart, and synchronize is the
         * highest layout value. The menu class begins at 2131623936.
         */
        public static int splash = 2131493022;
        public static int synchronize = 2131493024;
    }

    /**
     * Three menu identifiers at 2131623936, 2131623937 and 2131623938. context_menu_route is a
     * menu id, not the layout or view id of a similar name, and it shares no value with them.
     */
    public static final class menu {
        private menu() {
        }

        public static int context_menu_route = 2131623936;
        public static int menu_help = 2131623937;
        public static int menuconfig = 2131623938;
    }

    /**
     * Six mipmap identifiers, consecutive from 2131689472 to 2131689477 in listed order:
     * ic_launcher, ic_launcher_foreground, ic_launcher_talrilix, ic_launcher_lendex,
     * ic_launcher_lendex_round and ic_launcher_round. Here the talrilix entry comes before the
     * lendex ones, so these values are not in alphabetical order of the names.
     */
    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_talrilix = 2131689474;
        public static int ic_launcher_lendex = 2131689475;
        public static int ic_launcher_lendex_round = 2131689476;
        public static int ic_launcher_round = 2131689477;
    }

    /**
     * String identifiers from ADD_PICTURE (2131886080) to zero_value (2131886744). Every name that
     * begins with a capital letter lies between 2131886080 and 2131886134 (Version), and lowercase
     * names start at a_valid_key_is_needed_to_get_full_customer_data (2131886135). Within the
     * capitals, MSG_NO_INTERNET (2131886113) comes before MsgClientnotFound (2131886114).
     */
    public static final class string {
        private string() {
        }

        public static int ADD_PICTURE = 2131886080;
        public static int ADD_PICTURE_TEXT = 2131886081;
        public static int ALERT_TITLE = 2131886082;
        public static int CLOSE_ROUTE_ERR_BALANCE = 2131886083;
        public static int CLOSE_ROUTE_ERR_SYNC = 2131886084;
        public static int IMAGE_GALLERY_TITLE = 2131886086;
        public static int MOD_CONFIGURATION_ALL_CUSTOMERS_TITLE = 2131886087;
        public static int MOD_CONFIGURATION_SHOW_ALL_CUSTOMERS = 2131886088;
        public static int MOD_CONFIGURATION_SHOW_VERIFY_CUSTOMERS = 2131886089;
        public static int MOD_CONFIGURATION_VERIFY_OPTIONS_TITLE = 2131886090;
        public static int MOD_CUSTOMERINFO_ADDRESS = 2131886091;
        public static int MOD_CUSTOMERINFO_ALIAS = 2131886092;
        public static int MOD_CUSTOMERINFO_CELL_PHONE = 2131886093;
        public static int MOD_CUSTOMERINFO_CITY = 2131886094;
        public static int MOD_CUSTOMERINFO_EMAIL = 2131886095;
        public static int MOD_CUSTOMERINFO_NAME = 2131886096;
        public static int MOD_CUSTOMERINFO_NEIGHBORHOOD = 2131886097;
        public static int MOD_CUSTOMERINFO_PHONE = 2131886098;
        public static int MOD_CUSTOMERINFO_REFERENCE = 2131886099;
        public static int MOD_CUSTOMERINFO_TITLE = 2131886100;
        public static int MOD_IMAGES_MAX_IMAGES_REACHED = 2131886101;
        public static int MOD_IMAGES_NOT_IMAGES_TO_SHOW = 2131886102;
        public static int MOD_IMAGES_PHOTOS_NO_SYNC = 2131886103;
        public static int MOD_IMAGES_PHOTO_TAKEN = 2131886104;
        public static int MOD_MAP_MARKER_MULTI = 2131886105;
        public static int MOD_MAP_VALUE_CANCELED = 2131886106;
        public static int MOD_PAY_MESSAGE1 = 2131886107;
        public static int MOD_PAY_MESSAGE2 = 2131886108;
        public static int MOD_SELL_END_SELL = 2131886109;
        public static int MOD_SELL_PHOTO_GALLERY = 2131886110;
        public static int MOD_SELL_RENEW_SELL = 2131886111;
        public static int MOD_SELL_TAKE_PHOTO = 2131886112;
        public static int MSG_NO_INTERNET = 2131886113;
        public static int MsgClientnotFound = 2131886114;
        public static int MsgKeyAdded = 2131886115;
        public static int MsgUpdate = 2131886116;
        public static int OLD_VERSION_MESSSAGE = 2131886117;
        public static int OLD_VERSION_TITLE = 2131886118;
        /**
         * Each SELL_VALIDATION message has an _SMS partner one value higher: INVALID_CELLPHONE
         * 2131886119 and 2131886120, INVALID_CODE 2131886121 and 2131886122, INVALID_RESPONSE
         * 2131886123 and 2131886124, MESSAGE_SENT 2131886125 and 2131886126. WEB_SERVICE_EXCEPTION
         * (2131886127) has no such pair.
         */
        public static int SELL_VALIDATION_INVALID_CELLPHONE = 2131886119;
        public static int SELL_VALIDATION_INVALID_CELLPHONE_SMS = 2131886120;
        public static int SELL_VALIDATION_INVALID_CODE = 2131886121;
        public static int SELL_VALIDATION_INVALID_CODE_SMS = 2131886122;
        public static int SELL_VALIDATION_INVALID_RESPONSE = 2131886123;
        public static int SELL_VALIDATION_INVALID_RESPONSE_SMS = 2131886124;
        public static int SELL_VALIDATION_MESSAGE_SENT = 2131886125;
        public static int SELL_VALIDATION_MESSAGE_SENT_SMS = 2131886126;
        public static int SELL_VALIDATION_WEB_SERVICE_EXCEPTION = 2131886127;
        public static int UpdateFormDocument = 2131886128;
        public static int UpdateFormMsg = 2131886129;
        public static int UpdateFormName = 2131886130;
        public static int UpdateFormPhone = 2131886131;
        public static int UpdateFormSave = 2131886132;
        public static int VIEW_PHOTO = 2131886133;
        public static int Version = 2131886134;
        public static int a_valid_key_is_needed_to_get_full_customer_data = 2131886135;
        public static int action_settings = 2131886163;
        public static int actual_date = 2131886164;
        public static int add_new_key = 2131886165;
        public static int add_optional_comments = 2131886166;
        public static int address = 2131886167;
        public static int agree = 2131886168;
        public static int alias = 2131886169;
        public static int amount = 2131886170;
        public static int app_name = 2131886174;
        public static int app_to_scan_not_installed = 2131886175;
        public static int assing_route = 2131886177;
        public static int authorization = 2131886178;
        public static int authorization_key = 2131886179;
        public static int by_charge_sequence = 2131886186;
        public static int by_name = 2131886187;
        public static int cancel = 2131886195;
        public static int cash = 2131886196;
        public static int celular = 2131886197;
        public static int cep = 2131886198;
        public static int change_collection_position = 2131886199;
        public static int change_theme = 2131886200;
        public static int charge = 2131886204;
        public static int charge_day = 2131886205;
        public static int charge_day_text = 2131886206;
        public static int charge_frequency = 2131886207;
        public static int choose = 2131886208;
        public static int city = 2131886209;
        public static int close = 2131886211;
        public static int close_list = 2131886212;
        public static int close_route_day = 2131886213;
        public static int collection = 2131886214;
        public static int comfirm_messages_please_wait = 2131886215;
        public static int comments = 2131886216;
        public static int concept = 2131886235;
        public static int configuration = 2131886236;
        public static int configure = 2131886237;
        public static int confirm = 2131886238;
        public static int consult = 2131886239;
        public static int consulting_server = 2131886240;
        public static int contact_info_not_available = 2131886241;
        public static int contactus = 2131886242;
        public static int context_menu_header = 2131886243;
        public static int could_not_load_customer_info = 2131886245;
        public static int could_not_open_customer_info = 2131886246;
        public static int currency_sign = 2131886247;
        public static int current_balance = 2131886248;
        public static int customer = 2131886249;
        public static int customer_data_updated_reflected_next_unit_opening = 2131886250;
        public static int customer_info_title = 2131886251;
        public static int customer_is_new_or_not_found_please_verify = 2131886252;
        public static int customer_not_found_please_verify_internet = 2131886253;
        public static int customer_not_updated_DB = 2131886254;
        public static int customer_selected = 2131886255;
        public static int customer_updated_exclamation = 2131886256;
        public static int customers = 2131886257;
        public static int customers_not_found = 2131886258;
        public static int daily_records = 2131886259;
        public static int dailyroute_closed_exit_app = 2131886260;
        public static int data = 2131886261;
        public static int data_being_updated = 2131886262;
        public static int data_error_exclamation = 2131886263;
        public static int date_time = 2131886264;
        public static int days = 2131886265;
        public static int decline = 2131886266;
        public static int delete = 2131886267;
        public static int description = 2131886268;
        public static int device_unlinked = 2131886269;
        public static int device_unlinked_vendamas_will_close = 2131886270;
        public static int device_without_internet = 2131886271;
        public static int device_without_net_needed_for_validation = 2131886272;
        public static int device_without_route = 2131886273;
        public static int different_from_fee = 2131886274;
        public static int do_you_want_to_continue = 2131886275;
        public static int document_1 = 2131886276;
        public static int document_2 = 2131886277;
        public static int downloading_info_please_wait = 2131886278;
        public static int email = 2131886279;
        public static int email_email = 2131886280;
        public static int email_phone = 2131886281;
        public static int email_username = 2131886282;
        public static int enter_again_exiting = 2131886283;
        public static int enter_amount = 2131886284;
        public static int enter_authorization_key = 2131886285;
        public static int enter_password = 2131886286;
        public static int enter_phone_number = 2131886287;
        public static int error = 2131886288;
        public static int error_closing = 2131886290;
        public static int error_contacting_server = 2131886291;
        public static int error_device_date = 2131886292;
        public static int error_generating_payment = 2131886293;
        public static int error_generating_payment_please_repeat = 2131886294;
        public static int error_getting_customer_data = 2131886295;
        public static int error_making_call = 2131886297;
        public static int error_saving = 2131886298;
        public static int error_showing_customer_info = 2131886299;
        public static int error_webservice_validation = 2131886300;
        public static int error_while_excluding = 2131886301;
        public static int error_while_trying_to_save = 2131886302;
        public static int exclude = 2131886303;
        public static int exit = 2131886304;
        public static int expeninco_pass_daylimit = 2131886305;
        public static int expeninco_save_success = 2131886306;
        public static int expense = 2131886307;
        public static int expenses = 2131886308;
        public static int expenses_incomes_day = 2131886309;
        public static int expenses_limit = 2131886310;
        public static int extra_payment = 2131886312;
        public static int fee = 2131886318;
        public static int fee_value = 2131886319;
        public static int fee_value_currency_sign = 2131886320;
        public static int fees = 2131886321;
        public static int fees_number_and_value_unusual_final_value = 2131886322;
        public static int field_alis_is_empty = 2131886323;
        public static int final_value = 2131886324;
        public static int find = 2131886325;
        public static int firebase_code_expired = 2131886326;
        public static int firebase_enter_otp = 2131886327;
        public static int firebase_invalid_phone = 2131886328;
        public static int firebase_otp_message = 2131886329;
        public static int firebase_otp_title = 2131886330;
        public static int firebase_phone_verified = 2131886331;
        public static int firebase_resend_code = 2131886332;
        public static int firebase_validating_number = 2131886333;
        public static int firebase_verification_error = 2131886334;
        public static int firebase_verification_failed = 2131886335;
        public static int firebase_verify_button = 2131886336;
        public static int force_synchronization = 2131886337;
        public static int gcm_defaultSenderId = 2131886338;
        public static int generating_backup = 2131886339;
        public static int generating_backup_please_wait = 2131886340;
        public static int getAddress = 2131886341;
        public static int getValidationCode = 2131886342;
        public static int get_full_information = 2131886343;
        public static int go_back = 2131886344;
        public static int google_api_key = 2131886345;
        public static int google_app_id = 2131886346;
        public static int google_crash_reporting_api_key = 2131886347;
        public static int google_storage_bucket = 2131886348;
        public static int gps_message = 2131886349;
        public static int hello = 2131886350;
        public static int help = 2131886351;
        public static int help_letter_biweekly = 2131886352;
        public static int help_letter_daily = 2131886353;
        public static int help_letter_monthly = 2131886354;
        public static int help_letter_weekly = 2131886355;
        public static int historypayments_notavalaible = 2131886357;
        public static int icon_client_star = 2131886358;
        public static int icon_customer_not_visited = 2131886360;
        public static int icon_customer_synchronized = 2131886361;
        public static int icon_customer_visited = 2131886362;
        public static int icon_customer_yellow_square = 2131886363;
        public static int icon_shows_totally_paid_sale = 2131886364;
        public static int icons_customer_green_circle = 2131886365;
        public static int icons_customer_red_triangle = 2131886366;
        public static int icons_customer_status = 2131886367;
        public static int icons_customer_white_square = 2131886368;
        public static int importing_data_from_server = 2131886369;
        public static int impossible_to_renew = 2131886370;
        public static int impossible_to_renew_customer_with_more_sales = 2131886371;
        public static int impossible_to_renew_sale_not_paid_value = 2131886372;
        public static int income = 2131886373;
        public static int incomes = 2131886374;
        public static int initial_balance = 2131886375;
        public static int insert_new_key = 2131886376;
        public static int interest = 2131886377;
        public static int interest_input = 2131886378;
        public static int interest_min = 2131886379;
        public static int interest_rate = 2131886380;
        public static int internet_not_available = 2131886381;
        public static int invalid_fee_value = 2131886382;
        public static int invalid_fee_value_number_fees_less_than_sale_value = 2131886383;
        public static int invalid_fields_must_be_correct = 2131886384;
        public static int invalid_interest_lower_than_min = 2131886385;
        public static int invalid_interest_value = 2131886386;
        public static int invalid_key = 2131886387;
        public static int invalid_phone_number = 2131886388;
        public static int invalid_sale_value = 2131886389;
        public static int invalid_sale_values = 2131886390;
        public static int invalid_value = 2131886391;
        public static int justnumbers = 2131886393;
        public static int key = 2131886394;
        public static int key_already_assigned = 2131886395;
        public static int key_required = 2131886396;
        public static int key_required_to_pay_more_than_x_fees = 2131886397;
        public static int lAddnewKey = 2131886398;
        public static int lBackup = 2131886399;
        public static int lCodBar = 2131886400;
        public static int lExit = 2131886401;
        public static int lKeylessCollection = 2131886402;
        public static int lNumPayment = 2131886403;
        public static int lServer = 2131886404;
        public static int lSetup = 2131886405;
        public static int lSyncApp = 2131886406;
        public static int lSynchronizeAudit = 2131886407;
        public static int lSynchronizeConfig = 2131886408;
        public static int lSynchronizeCustomers = 2131886409;
        public static int lSynchronizeForce = 2131886410;
        public static int lSynchronizeForceText = 2131886411;
        public static int lSynchronizeGoods = 2131886412;
        public static int lSynchronizeKeys = 2131886413;
        public static int lSynchronizeMessages = 2131886414;
        public static int lUser = 2131886415;
        public static int last_name = 2131886416;
        public static int lastnametoemail = 2131886417;
        public static int lcontinue = 2131886418;
        public static int location_not_available = 2131886419;
        public static int location_not_available_title = 2131886420;
        public static int manage_daily_expenses_incomes = 2131886436;
        public static int manual_payment = 2131886437;
        public static int menuCloseRoute = 2131886460;
        public static int menuConfig = 2131886461;
        public static int menuExit = 2131886462;
        public static int menuExpenses = 2131886463;
        public static int menuResume = 2131886464;
        public static int menuSynchronize = 2131886465;
        public static int menuViewchkList = 2131886466;
        public static int menu_show_verified = 2131886467;
        public static int missing = 2131886468;
        public static int money = 2131886469;
        public static int more_options = 2131886470;
        public static int more_to_actual_deb = 2131886471;
        public static int motive = 2131886472;
        public static int motiveHint = 2131886473;
        public static int name = 2131886536;
        public static int needed_for_device_validation = 2131886537;
        public static int needed_for_open_route = 2131886538;
        public static int neighborhood = 2131886539;
        public static int new_ = 2131886540;
        public static int new_customer = 2131886541;
        public static int new_customers = 2131886542;
        public static int new_route_without_customers = 2131886543;
        public static int new_sale = 2131886544;
        public static int new_sale_renew = 2131886545;
        public static int new_user_info = 2131886546;
        public static int news = 2131886547;
        public static int newsText = 2131886548;
        public static int no = 2131886549;
        public static int no_internet_connection = 2131886550;
        public static int no_networks_available = 2131886551;
        public static int no_payment = 2131886552;
        public static int norate = 2131886553;
        public static int not = 2131886554;
        public static int not_100_percent_sync = 2131886555;
        public static int not_allowed = 2131886556;
        public static int not_allowed_without_authkey = 2131886557;
        public static int not_available = 2131886558;
        public static int not_historypayments = 2131886559;
        public static int not_open = 2131886560;
        public static int number_coutes = 2131886561;
        public static int observation = 2131886562;
        public static int of = 2131886563;
        public static int ok = 2131886564;
        public static int open_options = 2131886565;
        public static int open_route = 2131886566;
        public static int open_settings = 2131886567;
        public static int open_value = 2131886568;
        public static int or = 2131886569;
        public static int or_customer_more_than_1_opened_sale = 2131886570;
        public static int password = 2131886571;
        public static int pay_before_new_sale = 2131886577;
        /**
         * The payment_frequency strings run without a gap from 2131886578 to 2131886587. The _char
         * partner is one above its base only for biweekly, daily and monthly. weekly_char
         * (2131886587) follows weekly_by_fee (2131886585) and weekly_by_interest (2131886586), so
         * it is two and three above them.
         */
        public static int payment_frequency_biweekly = 2131886578;
        public static int payment_frequency_biweekly_char = 2131886579;
        public static int payment_frequency_daily = 2131886580;
        public static int payment_frequency_daily_char = 2131886581;
        public static int payment_frequency_letters = 2131886582;
        public static int payment_frequency_monthly = 2131886583;
        public static int payment_frequency_monthly_char = 2131886584;
        public static int payment_frequency_weekly_by_fee = 2131886585;
        public static int payment_frequency_weekly_by_interest = 2131886586;
        public static int payment_frequency_weekly_char = 2131886587;
        public static int payment_history = 2131886588;
        public static int payment_update_not_allowed_sale_was_renew = 2131886589;
        public static int pending_cuotes = 2131886590;
        public static int phone_number = 2131886591;
        public static int phone_number_hint = 2131886592;
        public static int phone_number_not_available = 2131886593;
        public static int picture_from_gallery = 2131886594;
        public static int pin = 2131886595;
        public static int pin_sms = 2131886596;
        public static int pix_create_payment_link = 2131886597;
        public static int pix_error_generating = 2131886598;
        public static int pix_error_no_internet = 2131886599;
        public static int pix_generating_link = 2131886600;
        public static int pix_link_copied = 2131886601;
        public static int pix_message_template = 2131886602;
        public static int pix_success_message = 2131886603;
        public static int pix_success_title = 2131886604;
        public static int please_activate_gps = 2131886605;
        public static int please_select_a_iew = 2131886606;
        public static int please_wait_sync = 2131886607;
        public static int please_wait_sync_photos = 2131886608;
        public static int press = 2131886609;
        public static int press_button_register_device = 2131886610;
        public static int process_finished = 2131886611;
        public static int product = 2131886612;
        public static int project_id = 2131886613;
        public static int quota_value = 2131886614;
        public static int quotas = 2131886615;
        public static int rate = 2131886616;
        public static int rateapp = 2131886617;
        public static int rateapptext = 2131886618;
        public static int reason = 2131886619;
        public static int reference = 2131886620;
        public static int register_device = 2131886621;
        public static int remaining_attempts = 2131886622;
        public static int remote_purge = 2131886623;
        public static int remote_purge_vendamas_will_close = 2131886624;
        public static int renew_sale = 2131886625;
        public static int renovation = 2131886626;
        public static int required_field = 2131886627;
        public static int required_fields_empty_must_be_filled = 2131886628;
        public static int required_value_error = 2131886629;
        public static int restart_data_warning_exclamation = 2131886630;
        public static int route = 2131886631;
        public static int route_closed_by_server = 2131886632;
        public static int saldo_payment = 2131886633;
        public static int sale = 2131886634;
        public static int sale_confirmation = 2131886635;
        public static int sale_date = 2131886636;
        public static int sale_days_to_pay = 2131886637;
        public static int sale_freq_pay = 2131886638;
        public static int sale_history = 2131886639;
        public static int sale_history_title = 2131886640;
        public static int sale_id = 2131886641;
        public static int sale_last_payment = 2131886642;
        public static int sale_not_paid_100percent = 2131886643;
        public static int sale_status = 2131886644;
        public static int sale_successfully_saved = 2131886645;
        public static int sale_value = 2131886646;
        public static int sales = 2131886647;
        public static int sales_limit = 2131886648;
        public static int sales_report = 2131886649;
        public static int sales_service = 2131886650;
        public static int save = 2131886651;
        public static int search_unit = 2131886653;
        /**
         * sendSMSFail (2131886657) and sendSMSOk (2131886658) are adjacent, and
         * sendVerificationCode follows at 2131886659.
         */
        public static int sendSMSFail = 2131886657;
        public static int sendSMSOk = 2131886658;
        public static int sendVerificationCode = 2131886659;
        public static int sendemail = 2131886660;
        public static int server = 2131886661;
        public static int server_didnt_confirm = 2131886662;
        public static int sort = 2131886665;
        public static int sort_unit = 2131886666;
        public static int surronded_currency_sign = 2131886668;
        public static int sychronized = 2131886669;
        /**
         * Most synchronizing_X strings have their _please_wait partner one value higher: config at
         * 2131886676 and 2131886677, and messages at 2131886685 and 2131886686. sychronizing_keys,
         * as it is spelled here, is 2131886670, while synchronizing_keys_please_wait is
         * 2131886684, fourteen apart. Pairs therefore cannot be found by adding one in every case.
         */
        public static int sychronizing_keys = 2131886670;
        public static int sync_data_to_server = 2131886671;
        public static int sync_photos_dropbox = 2131886672;
        public static int synchronization_icons = 2131886673;
        public static int synchronizeMessage = 2131886674;
        public static int synchronize_with_server = 2131886675;
        public static int synchronizing_config = 2131886676;
        public static int synchronizing_config_please_wait = 2131886677;
        public static int synchronizing_customers = 2131886678;
        public static int synchronizing_customers_please_wait = 2131886679;
        public static int synchronizing_force = 2131886680;
        public static int synchronizing_force_please_wait = 2131886681;
        public static int synchronizing_goods = 2131886682;
        public static int synchronizing_goods_please_wait = 2131886683;
        public static int synchronizing_keys_please_wait = 2131886684;
        public static int synchronizing_messages = 2131886685;
        public static int synchronizing_messages_please_wait = 2131886686;
        public static int synchronizing_to_audit = 2131886687;
        public static int synchronizing_to_audit_please_wait = 2131886688;
        public static int syncing_data = 2131886689;
        /**
         * tabCharge, tabNewSell and tabRoute are strings at 2131886690 to 2131886692. They share
         * no values with the drawable tab_icons fields or the ic_tab_ pairs for the same three
         * tabs.
         */
        public static int tabCharge = 2131886690;
        public static int tabNewSell = 2131886691;
        public static int tabRoute = 2131886692;
        public static int take_picture = 2131886693;
        public static int textcontactus = 2131886694;
        public static int this_query_requires_internet_please_connect = 2131886695;
        public static int title_activity_help = 2131886696;
        public static int title_activity_picture_gallery = 2131886697;
        public static int title_activity_sell_history_activity = 2131886698;
        public static int title_activity_seller_update = 2131886699;
        public static int title_activity_tab_messages = 2131886700;
        public static int title_activity_update_customer = 2131886701;
        public static int total = 2131886702;
        public static int total_customers = 2131886703;
        public static int transaction = 2131886704;
        public static int transaction_id = 2131886705;
        public static int transaction_type = 2131886706;
        public static int unit_closed_exclamation = 2131886707;
        public static int unit_closed_press_button_status = 2131886708;
        public static int unit_closed_try_later = 2131886709;
        public static int unit_closed_vendamas_will_close = 2131886710;
        public static int unit_open_press_button = 2131886711;
        public static int updateFormErrorMissingData = 2131886712;
        public static int update_customer_data = 2131886713;
        public static int update_customer_info = 2131886714;
        public static int update_not_allowed_exclamation = 2131886715;
        public static int update_seller_data = 2131886716;
        public static int updating_to_server = 2131886717;
        public static int use_can_cause_lost_info = 2131886718;
        public static int valid_interest_value = 2131886719;
        public static int validate_number = 2131886720;
        public static int validating_config = 2131886721;
        public static int validationCode = 2131886722;
        public static int value = 2131886723;
        public static int value_payment = 2131886724;
        public static int value_with_currency = 2131886725;
        public static int verified = 2131886726;
        public static int verifying_date_route = 2131886727;
        public static int view_customer_map = 2131886728;
        public static int view_map = 2131886729;
        public static int view_photo = 2131886730;
        public static int view_pictures = 2131886731;
        public static int warning_exclamation = 2131886732;
        public static int withdrawal = 2131886733;
        public static int withdrawals = 2131886734;
        public static int without_internet = 2131886735;
        public static int without_or_slow_internet_conection = 2131886736;
        public static int without_payment = 2131886737;
        public static int without_route_or_internet = 2131886738;
        public static int wrongValidationCode = 2131886739;
        public static int wrong_field = 2131886740;
        public static int wrong_password = 2131886741;
        public static int yes = 2131886742;
        public static int you_want_to_confirm_this_sale = 2131886743;
        /**
         * zero_value is the highest string value, at 2131886744. The style class starts at
         * 2131951625, leaving the string and style ranges apart.
         */
        public static int zero_value = 2131886744;
    }

    /**
     * Style identifiers from AppTheme (2131951625) to TextViewSmall (2131952170). Unlike the other
     * classes, source order here is not numeric order. ContextMenu_Lendex (2131951901) is listed
     * after ContextMenuSpecialItem (2131951908) yet is the lowest ContextMenu value, one below
     * ContextMenuAnimation (2131951902).
     */
    public static final class style {
        private style() {
        }

        public static int AppTheme = 2131951625;
        public static int ContextMenuAnimation = 2131951902;
        public static int ContextMenuHeader = 2131951903;
        public static int ContextMenuHeaderItem = 2131951904;
        public static int ContextMenuItem = 2131951905;
        public static int ContextMenuItemStyle = 2131951906;
        public static int ContextMenuPopupWindow = 2131951907;
        public static int ContextMenuSpecialItem = 2131951908;
        public static int ContextMenu_Lendex = 2131951901;
        public static int CustomPopupMenu = 2131951909;
        /**
         * DropDownListView_Talrilix and DropDownListView_Lendex are 2131951910 and 2131951911.
         * OverflowMenu (2131951945 and 2131951946) and PopupMenu (2131951961 and 2131951962)
         * follow the same rule: within each named pair, the _Lendex value is the _Talrilix value
         * plus one.
         */
        public static int DropDownListView_Talrilix = 2131951910;
        public static int DropDownListView_Lendex = 2131951911;
        public static int ForceBlackText = 2131951912;
        /**
         * The four theme styles are consecutive: TalrilixSplashTheme 2131951913, TalrilixTheme
         * 2131951914, LendexPayTheme 2131951915 and LendexSplashTheme 2131951916. The names are
         * not parallel across the two prefixes, so TalrilixTheme corresponds to LendexPayTheme
         * only by position. MainActivityTheme follows at 2131951917.
         */
        public static int TalrilixSplashTheme = 2131951913;
        public static int TalrilixTheme = 2131951914;
        public static int LendexPayTheme = 2131951915;
        public static int LendexSplashTheme = 2131951916;
        public static int MainActivityTheme = 2131951917;
        public static int ModernAlertDialog = 2131951938;
        public static int ModernButton = 2131951939;
        /**
         * The _Talrilix and _Lendex suffixes follow the same numeric pattern here: ModernButton is
         * 2131951939, followed by its two variants at 2131951940 and 2131951941.
         */
        public static int ModernButton_Talrilix = 2131951940;
        public static int ModernButton_Lendex = 2131951941;
        public static int ModernContextMenuHeader = 2131951942;
        public static int ModernContextMenuStyle = 2131951943;
        public static int ModernDialogButton = 2131951944;
        public static int OverflowMenu_Talrilix = 2131951945;
        public static int OverflowMenu_Lendex = 2131951946;
        public static int PopupMenu_Talrilix = 2131951961;
        public static int PopupMenu_Lendex = 2131951962;
        /**
         * StandardCancelButton (2131952039) and StandardOkButton (2131952040) are adjacent.
         * TextView, TextViewBlack, TextViewBold, TextViewBoldDate and TextViewSmall then run
         * without a gap from 2131952166 to 2131952170.
         */
        public static int StandardCancelButton = 2131952039;
        public static int StandardOkButton = 2131952040;
        public static int TextView = 2131952166;
        public static int TextViewBlack = 2131952167;
        public static int TextViewBold = 2131952168;
        public static int TextViewBoldDate = 2131952169;
        public static int TextViewSmall = 2131952170;
    }

    /**
     * Two xml identifiers, file_paths at 2132082688 and network_security_config at 2132082690, two
     * apart. The second is the largest value in the file, still 15400957 below Integer.MAX_VALUE
     * (2147483647), so every field fits in a positive int.
     */
    public static final class xml {
        private xml() {
        }

        public static int file_paths = 2132082688;
        public static int network_security_config = 2132082690;
    }
}
