/*
 * Collects the int resource ids that the picker screens use, grouped into nested classes by
 * resource type. The binding classes pass the layout constants to LayoutInflater and the id
 * constants to view lookups and to getResourceName. Each value is a compile-time constant, so Java
 * inlines it into every class that reads it, and changing a value here means recompiling those
 * readers too. Private constructors on the outer class and on every nested class leave only the
 * static constants usable.
 */
package com.valdano.top.auth.picker;

public final class PickerResources {
    private PickerResources() {
    }

    /**
     * Resource ids for boolean values; the boolean itself is read through Resources at run time
     * and is not held here.
     */
    public static final class bool {
        public static final int isTablet = 2131034118;

        private bool() {
        }
    }

    public static final class color {
        public static final int gray = 2131099830;
        public static final int light_gray = 2131099839;
        public static final int lighter_gray = 2131099840;

        private color() {
        }
    }

    public static final class dimen {
        public static final int fab_margin = 2131165495;

        private dimen() {
        }
    }

    /**
     * Drawable ids. The name divider also appears in id with a different value, which works
     * because each nested class is its own namespace.
     */
    public static final class drawable {
        public static final int background_tablet = 2131230885;
        public static final int bg_search_providers_edit_text = 2131230886;
        public static final int bg_search_providers_layout = 2131230887;
        public static final int divider = 2131231106;
        public static final int grid_selector = 2131231200;
        public static final int roundedbutton = 2131231664;

        private drawable() {
        }
    }

    /**
     * View ids looked up inside inflated layouts. The bind methods pass them to
     * ViewBindings.findChildViewById, and on failure to getResourceName for the error text.
     */
    public static final class id {
        public static final int content = 2131362147;
        public static final int divider = 2131362191;
        public static final int do_not_see_provider_button = 2131362192;
        /**
         * Used by two layouts with different types: the primary picker binds it as a
         * ConstraintLayout and the remembered-provider content binds it as a LinearLayout.
         */
        public static final int footer = 2131362297;
        public static final int help = 2131362330;
        public static final int help_web_view = 2131362332;
        public static final int loginButton = 2131362439;
        public static final int login_web_view = 2131362444;
        public static final int message_textView = 2131362488;
        public static final int primary_display_name = 2131362736;
        public static final int primary_picker_image = 2131362737;
        public static final int primary_picker_recycler_view = 2131362738;
        public static final int provider = 2131362746;
        public static final int providerImageView = 2131362748;
        public static final int provider_list_view = 2131362750;
        public static final int provider_not_listed_text = 2131362751;
        public static final int search = 2131362833;
        public static final int search_providers_edit_text = 2131362844;
        public static final int showProvidersButton = 2131362891;
        public static final int show_more_text = 2131362909;
        public static final int sign_in_text = 2131362914;
        public static final int sign_in_text2 = 2131362915;
        /**
         * The toolbar id is required in four bindings (dark phase, login, primary picker,
         * remembered-provider content) but optional in the help binding.
         */
        public static final int toolbar = 2131363037;
        public static final int toolbar_title = 2131363038;

        private id() {
        }
    }

    /**
     * Layout ids; each binding class's inflate passes exactly one of these to LayoutInflater.
     */
    public static final class layout {
        public static final int activity_darkphase = 2131558431;
        public static final int activity_picker_help = 2131558434;
        public static final int activity_picker_login = 2131558435;
        public static final int activity_primary_picker = 2131558436;
        public static final int activity_remembered_provider = 2131558437;
        public static final int activity_search_providers = 2131558438;
        public static final int activity_selecting_provider = 2131558439;
        public static final int content_remembered_provider = 2131558474;
        public static final int primary_picker_image_layout = 2131558645;
        public static final int provider_list_item = 2131558647;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_primary = 2131689474;
        public static final int menu_search = 2131689475;

        private menu() {
        }
    }

    public static final class string {
        /**
         * Equal to AuthBlocksResources.string.app_name, so both names point at one string.
         */
        public static final int app_name = 2131951651;
        public static final int content_desc_divider = 2131951817;
        public static final int continue_to_login = 2131951819;
        public static final int dialog_ok = 2131951828;
        public static final int do_not_see_provider = 2131951829;
        public static final int help = 2131951909;
        public static final int login = 2131951925;
        public static final int not_my_provider = 2131952119;
        public static final int provider_not_listed = 2131952165;
        public static final int provider_not_listed_description = 2131952166;
        public static final int search_for_providers = 2131952183;
        public static final int show_more = 2131952190;
        public static final int sign_in = 2131952194;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2132017163;
        public static final int AppTheme_AppBarOverlay = 2132017164;
        public static final int AppTheme_NoActionBar = 2132017165;
        public static final int AppTheme_PopupOverlay = 2132017166;

        private style() {
        }
    }

    public static final class xml {
        public static final int searchable = 2132148227;

        private xml() {
        }
    }
}
