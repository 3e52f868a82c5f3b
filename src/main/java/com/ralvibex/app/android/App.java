/*
 * Applies the LanguageSettings language to this application from onCreateInterval, a hook
 * overridden from BaseApplication.
 */
package com.ralvibex.app.android;

import com.ralvibex.app.android.base.BaseApplication;
import com.ralvibex.app.android.utils.language.LanguageSettings;

public class App extends BaseApplication {

    @Override
    public void onCreateInterval() {
        LanguageSettings.getInstance().setLanguage(this);
    }
}
