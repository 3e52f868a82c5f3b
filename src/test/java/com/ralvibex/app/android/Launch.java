/*
 * A runnable test that launches MainActivity under Robolectric using settings from system
 * properties and prints the page, the title and any dialog's visible text. server replaces both
 * static Env URLs, locale sets the JVM default, and language stores a choice before launch. agree
 * taps the policy confirm button and prints the screen again.
 */
package com.ralvibex.app.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvibex.app.android.env.Env;
import com.ralvibex.app.android.utils.language.Language;
import com.ralvibex.app.android.utils.language.LanguageSettings;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: plays the host's part. Robolectric creates App from the manifest and starts
 * MainActivity; this prints what the screen then shows. Run: mvn -q test -Dtest=Launch
 * [-Dserver=http://127.0.0.1:PORT/] [-Dlocale=zh-CN: the system's language] [-Dlanguage=zh: a saved choice]
 * [-Dagree=true: taps Agree on the privacy policy]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws InterruptedException {
        String server = System.getProperty("server");
        // The upgrade path is appended directly to server, so a server value should end in a
        // slash.
        if (server != null) {
            Env.ANT_MINERCASTLE_API_URL = server;
            Env.ANT_MINERCASTLE_API_UPDATECHECK = server + "api/v1/support/app/upgrade";
        }
        String locale = System.getProperty("locale");
        if (locale != null) {
            // The default locale is set before the activity is built, so the language is resolved
            // from it.
            Locale.setDefault(Locale.forLanguageTag(locale));
        }
        String language = System.getProperty("language");
        if (language != null) {
            // The choice is saved on the application before launch, the same way a user's earlier
            // selection would be.
            LanguageSettings.getInstance().onChangeLanguage(RuntimeEnvironment.getApplication(), Language.getEnum(language));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Boolean.getBoolean is true only when the property is the string "true".
        if (Boolean.getBoolean("agree") && dialog != null && dialog.isShowing()) {
            System.out.println("tapping Agree");
            dialog.findViewById(R.id.tv_confirm).performClick();
            show(activity);
        }
    }

    private static void show(MainActivity activity) throws InterruptedException {
        // There are 30 rounds of 100 ms, about three seconds. Sleeping lets the background upgrade
        // thread run, and idling executes whatever it posted to the main looper.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("page: " + shadowOf((WebView) activity.findViewById(R.id.web)).getLastLoadedUrl()
                + " title: " + ((TextView) activity.findViewById(R.id.tv_title)).getText());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Walks the view tree depth first and skips any subtree that is not visible.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // WebView is checked before ViewGroup because a WebView is itself a ViewGroup and would
        // otherwise be walked as one.
        if (view instanceof WebView) {
            System.out.println("dialog page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView) {
            System.out.println("dialog text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
