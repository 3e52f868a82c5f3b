/*
 * Robolectric tests for launching MainActivity. They cover the home page load, the language of the
 * privacy policy dialog, its agree and cancel paths, link handling inside the policy page, and how
 * BaseApplication tracks and clears activities. The test methods never idle the main looper, so
 * nothing the upgrade thread posts is run by them.
 */
package com.ralvibex.app.android;

import static com.ralvibex.app.android.env.CacheKey.Policy.POLICY_FILE_NAME;
import static com.ralvibex.app.android.env.CacheKey.Policy.POLICY_GOOGLE_PLAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvibex.app.android.base.BaseApplication;
import com.ralvibex.app.android.env.Env;
import com.ralvibex.app.android.utils.SPUtil;
import com.ralvibex.app.android.utils.language.Language;
import com.ralvibex.app.android.utils.language.LanguageSettings;
import com.ralvibex.app.android.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The start, the privacy policy, the language and the page tracking. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Robolectric creates this application from the manifest, and the first test checks that it is
     * an App.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The activity list is cleared so exact-list assertions only see activities this test
        // starts.
        BaseApplication.getInstance().getActivityList().clear();
        // The upgrade check is pointed at a local address, so agreeing in these tests never
        // reaches a real server.
        Env.ANT_MINERCASTLE_API_UPDATECHECK = "http://127.0.0.1:1/";
    }

    /**
     * Returns the last URL the policy dialog's WebView loaded.
     */
    private static String policyPage(Dialog dialog) {
        return shadowOf((WebView) dialog.findViewById(R.id.web)).getLastLoadedUrl();
    }

    /**
     * Returns the confirm button's label, which shows the language the dialog resolved.
     */
    private static String agreeText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_confirm)).getText().toString();
    }

    @Test
    public void startShowsHomePageAndEnglishPolicy() {
        assertTrue(app instanceof App);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Env.ANT_MINERCASTLE_API_URL, shadowOf((WebView) activity.findViewById(R.id.web)).getLastLoadedUrl());
        // Only the launched activity is tracked, so the dialog is not registered as a page.
        assertEquals(List.of(activity), BaseApplication.getInstance().getActivityList());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With no locale qualifier, the English policy asset is loaded.
        assertEquals("file:///android_asset/googleplay_privacy_en.html", policyPage(dialog));
        assertEquals("Agree", agreeText(dialog));
    }

    @Test
    public void agreeIsStoredAndNotAskedAgain() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        // The stored value comes back as a Boolean because the default is a Boolean.
        assertEquals(true, SPUtil.get(app, POLICY_FILE_NAME, POLICY_GOOGLE_PLAY, false));
        Robolectric.buildActivity(MainActivity.class).setup();
        // The second launch reads the stored flag and shows no new dialog, so the shown count
        // stays at one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void disagreeClosesEveryPage() {
        // A WebActivity is started first to show that cancel closes every tracked page, not only
        // MainActivity.
        Activity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(BaseApplication.getInstance().isEmptyActivity());
        assertTrue(web.isFinishing() && main.isFinishing());
    }

    @Test
    public void policyLinkOpensOutside() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.web);
        // Returning true means the dialog's WebView does not load the link. Instead, the activity
        // starts an ACTION_VIEW intent for it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.orbitmine.example/privacy"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://www.orbitmine.example/privacy"), intent.getData());
    }

    /**
     * The zh-rCN qualifier gives the system language, which selects the Chinese asset and the
     * Chinese confirm label.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseSystemGetsChinesePolicy() {
        assertTrue(LanguageSettings.getInstance().isChinese());
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("file:///android_asset/googleplay_privacy_zh.html", policyPage(dialog));
        assertEquals("同意", agreeText(dialog));
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void otherChineseSystemsGetEnglish() {
        // zh-TW does not count as Chinese here, so it falls back to English.
        assertFalse(LanguageSettings.getInstance().isChinese());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void savedChoiceWinsOverSystem() {
        // The saved EN_US choice overrides the zh-rCN system language.
        LanguageSettings.getInstance().onChangeLanguage(app, Language.EN_US);
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("file:///android_asset/googleplay_privacy_en.html", policyPage(dialog));
        assertEquals("Agree", agreeText(dialog));
    }

    @Test
    public void pagesAreTrackedUntilDestroyed() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class).setup();
        assertEquals(List.of(main, web.get()), BaseApplication.getInstance().getActivityList());
        // Destroying an activity removes it from the list, and the order of the others is kept.
        web.destroy();
        assertEquals(List.of(main), BaseApplication.getInstance().getActivityList());
    }

    @Test
    public void clearActivityStopsAtTheNamedPage() {
        Activity older = Robolectric.buildActivity(WebActivity.class).setup().get();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity newer = Robolectric.buildActivity(WebActivity.class).setup().get();
        // Every activity opened after the named one is finished and dropped. The named activity
        // and older ones stay in the list and are not finished.
        BaseApplication.getInstance().clearActivity(MainActivity.class.getName());
        assertEquals(List.of(older, main), BaseApplication.getInstance().getActivityList());
        assertTrue(newer.isFinishing());
        assertFalse(older.isFinishing());
    }
}
