/*
 * Robolectric tests that open a WebActivity page, fetch the JavaScript bridge object the page
 * registered on its WebView, and call bridge methods from a background thread the way page script
 * does. After each call the main looper is drained, and the tests check titles, visibility,
 * started intents, WebView reloads and history steps, and whether the activity is finishing. setUp
 * clears the app's activity list, points the update check at a local port and opens MainActivity,
 * so every test begins with a fresh page and bridge.
 */
package com.ralvibex.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvibex.app.android.base.BaseApplication;
import com.ralvibex.app.android.env.Env;
import com.ralvibex.app.android.utils.language.Language;
import com.ralvibex.app.android.utils.language.LanguageSettings;
import com.ralvibex.app.android.web.AntsentryJsCallNativeMethod;
import com.ralvibex.app.android.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;

/** The pages and the bridge that their script calls, off the main thread as WebView does. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private AntsentryJsCallNativeMethod bridge;

    @Before
    public void setUp() {
        // Empties the activity list held by the application singleton, so activities built by
        // earlier tests are not still in it.
        BaseApplication.getInstance().getActivityList().clear();
        // Sends whatever update request MainActivity makes at start to port 1 on the local host
        // instead of a real server.
        Env.ANT_MINERCASTLE_API_UPDATECHECK = "http://127.0.0.1:1/";
        open(MainActivity.class, new Intent());
    }

    /**
     * Replaces both activity and bridge, so after a later open the earlier page's bridge is no
     * longer used.
     */
    private void open(Class<? extends WebActivity> page, Intent intent) {
        activity = Robolectric.buildActivity(page, intent).setup().get();
        // Looks the bridge up by the name it was registered under on the WebView's shadow; the
        // cast fails if another object sits under that name.
        bridge = (AntsentryJsCallNativeMethod) shadowOf(web()).getJavascriptInterface(AntsentryJsCallNativeMethod.name);
    }

    private WebView web() {
        return activity.findViewById(R.id.web);
    }

    /**
     * Joining the thread only finishes the bridge call itself; whatever it posts to the main
     * thread runs when the looper is idled, and the asserts that follow depend on that.
     */
    private static void script(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private int color(int id) {
        // Reads pixel (12, 12), so the drawable must be a BitmapDrawable at least 13 pixels wide
        // and high.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap().getPixel(12, 12);
    }

    @Test
    public void bridgeDrivesTheTitleBar() throws Exception {
        script(() -> bridge.callNativeUpdateTitle("Pool"));
        assertEquals("Pool", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        script(() -> bridge.callNativeHeaderBackIconVisible(false));
        assertEquals(View.GONE, visibility(R.id.iv_back));
        script(() -> bridge.callNativeSystemTitleBarShareVisible(true));
        activity.findViewById(R.id.iv_share).performClick();
        // Tapping the share icon loads the bridge's H5_CALLJSSHAREINAPP constant into the WebView
        // as a URL.
        assertEquals(AntsentryJsCallNativeMethod.H5_CALLJSSHAREINAPP, shadowOf(web()).getLastLoadedUrl());
        String drawables = Path.of("src/main/res/drawable").toUri().toString();
        script(() -> bridge.callNativeHeaderRightIconVisible(drawables + "i00.png", drawables + "i01.png", true));
        // The icons arrive later than the looper idle, so this polls until both images show their
        // expected pixel colours.
        assertTrue(UpgradeTest.await(() -> color(R.id.iv_right1) == 0xFFE53935 && color(R.id.iv_right2) == 0xFFFB8C00));
        assertEquals(View.VISIBLE, visibility(R.id.iv_right2));
        script(() -> bridge.callNativeSystemTitleBarVisible(false));
        assertEquals(View.GONE, visibility(R.id.title_bar));
    }

    @Test
    public void shareAndCallPhoneStartTheirApps() throws Exception {
        script(() -> bridge.callNativeShare("Pool", "Join the pool", "icon.png"));
        // The SEND intent is wrapped as EXTRA_INTENT inside the intent that was actually started,
        // and getNextStartedActivity removes it from the queue.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Pool", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Join the pool", share.getStringExtra(Intent.EXTRA_TEXT));
        script(() -> bridge.callNativeCallPhone("10086"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
    }

    @Test
    public void reloadAndLanguage() throws Exception {
        script(bridge::callNativeReloadUrl);
        assertEquals(1, shadowOf(web()).getReloadInvocations());
        // With the default language the bridge reports "en"; after switching to ZH_CN it reports
        // "zh".
        assertEquals("en", bridge.callNativeLanguage());
        LanguageSettings.getInstance().onChangeLanguage(app, Language.ZH_CN);
        assertEquals("zh", bridge.callNativeLanguage());
    }

    @Test
    public void skipOpensUrlPagesInTheLanguage() throws Exception {
        // Type "1" carries both a url and a urlEn; English picks urlEn and Chinese picks url.
        String pool = "{\"type\":\"1\",\"url\":\"https://pool.example/zh\",\"urlEn\":\"https://pool.example/en\",\"titleName\":\"Pool\"}";
        script(() -> bridge.callNativeSkip(pool));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://pool.example/en", intent.getStringExtra(WebActivity.EXTRA_URL));
        assertEquals("Pool", intent.getStringExtra(WebActivity.EXTRA_TITLE));
        LanguageSettings.getInstance().onChangeLanguage(app, Language.ZH_CN);
        script(() -> bridge.callNativeSkip(pool));
        assertEquals("https://pool.example/zh", shadowOf(activity).getNextStartedActivity().getStringExtra(WebActivity.EXTRA_URL));
        script(() -> bridge.callNativeSkip(pool.replace("\"1\"", "\"0\"")));
        script(() -> bridge.callNativeSkip("{\"type\":\"1\",\"url\":\"\",\"titleName\":\"Pool\"}"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backStepsThroughHistoryThenCloses() throws Exception {
        open(WebActivity.class, new Intent().putExtra(WebActivity.EXTRA_URL, "https://pool.example/a"));
        // With two entries the first goBack steps back to entry a; the second finds no history
        // left and finishes the activity.
        shadowOf(web()).pushEntryToHistory("https://pool.example/a");
        shadowOf(web()).pushEntryToHistory("https://pool.example/b");
        script(bridge::callNativeGoBack);
        assertEquals(1, shadowOf(web()).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        script(bridge::callNativeGoBack);
        assertTrue(activity.isFinishing());
        // A page opened with no URL extra closes straight away on callNativeCloseWeb.
        open(WebActivity.class, new Intent());
        script(bridge::callNativeCloseWeb);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setBackToCloseReplacesHistory() throws Exception {
        open(WebActivity.class, new Intent());
        shadowOf(web()).setCanGoBack(true);
        // Although the WebView can go back, a back press now loads the given URL and calls goBack
        // zero times; with an empty URL the next back press finishes the page.
        script(() -> bridge.callNativeSetBackToClose(true, "https://pool.example/home"));
        activity.onBackPressed();
        assertEquals("https://pool.example/home", shadowOf(web()).getLastLoadedUrl());
        assertEquals(0, shadowOf(web()).getGoBackInvocations());
        script(() -> bridge.callNativeSetBackToClose(true, ""));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
