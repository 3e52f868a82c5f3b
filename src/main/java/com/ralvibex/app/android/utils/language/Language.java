/*
 * Maps the app's two supported languages to their two-letter codes and back.
 */
package com.ralvibex.app.android.utils.language;

public enum Language {
    EN_US("en"), ZH_CN("zh");

    private String language;

    Language(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public static Language getEnum(String language) {
        // Any code other than "en" or "zh" yields ZH_CN; for example, "fr" falls through the
        // switch unchanged.
        Language lang = Language.ZH_CN;
        switch (language) {
            case "en":
                lang = Language.EN_US;
                break;
            case "zh":
                lang = Language.ZH_CN;
                break;
        }

        return lang;
    }

}
