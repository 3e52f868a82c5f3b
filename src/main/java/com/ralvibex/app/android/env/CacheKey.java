/*
 * Preference names grouped by feature. Each nested class pairs a file name with key names, which
 * are used together as UpgradeDialog does with UPGRADE and REMEMBER_VERSION through SPUtil.put.
 */
package com.ralvibex.app.android.env;

public class CacheKey {

    public static class Upgrade {
        public static final String UPGRADE = "upgrade_file";
        public static final String REMEMBER_VERSION = "remember_Version";
    }

    /**
     * File name and key name for the stored Google Play policy entry.
     */
    public static class Policy {
        public static final String POLICY_FILE_NAME = "policy_file";
        public static final String POLICY_GOOGLE_PLAY = "google_play_policy";
    }


    public static class WatcherMode {
        public static final String WATCHER_FILE_NAME = "watcher_mode_file";
        public static final String WATCHER_MODE_LIST = "watcher_mode_list";
    }

    public static class Login {
    }

    public static class Fee {
        public static final String FEE_FILE_NAME = "fee_data_file";
        public static final String FEE_IS_DEFALUE = "fee_default";
    }
}
