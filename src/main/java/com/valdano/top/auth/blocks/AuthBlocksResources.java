/*
 * Groups int resource ids into nested classes by resource type: one raw resource and the sign-on
 * strings. Private constructors keep every class here from being instantiated.
 */
package com.valdano.top.auth.blocks;

public final class AuthBlocksResources {
    private AuthBlocksResources() {
    }

    public static final class raw {
        public static final int auth = 2131886081;

        private raw() {
        }
    }

    public static final class string {
        /**
         * Has the same value as PickerResources.string.app_name, so both constants refer to one
         * string resource.
         */
        public static final int app_name = 2131951651;
        public static final int sso_button = 2131952203;
        public static final int sso_message = 2131952204;
        public static final int sso_title = 2131952205;

        private string() {
        }
    }
}
