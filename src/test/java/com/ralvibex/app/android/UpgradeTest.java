/*
 * Robolectric tests that run the upgrade flow against a separate Java process started from
 * stubs/server/UpgradeServer.java on a free local port. The process is given the latest version,
 * the minimum version, an APK file and an HTML comment. Each test launches MainActivity with the
 * policy already agreed and waits for a dialog by polling while idling the main looper. The tests
 * check which controls show, what cancel remembers, and that confirming saves the exact served
 * bytes and starts the installer.
 */
package com.ralvibex.app.android;

import static com.ralvibex.app.android.env.CacheKey.Policy.POLICY_FILE_NAME;
import static com.ralvibex.app.android.env.CacheKey.Policy.POLICY_GOOGLE_PLAY;
import static com.ralvibex.app.android.env.CacheKey.Upgrade.REMEMBER_VERSION;
import static com.ralvibex.app.android.env.CacheKey.Upgrade.UPGRADE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvibex.app.android.base.BaseApplication;
import com.ralvibex.app.android.bean.UpgradeDataDTO;
import com.ralvibex.app.android.dialog.UpgradeDialog;
import com.ralvibex.app.android.env.Env;
import com.ralvibex.app.android.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * The upgrade check and the download, against the stand-in server
 * (stubs/server/UpgradeServer.java) on this machine. The app's versionName is 1.0.0.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fixed seed makes the APK bytes the same on every run. At 200,000 bytes, the download spans
     * many 8192-byte reads and many percentage updates.
     */
    private final byte[] apk = new byte[200_000];
    private Process server;

    @Before
    public void setUp() {
        BaseApplication.getInstance().getActivityList().clear();
        // Storing the agreement sends MainActivity straight to the upgrade check, with no policy
        // dialog.
        SPUtil.put(app, POLICY_FILE_NAME, POLICY_GOOGLE_PLAY, true);
        new Random(7).nextBytes(apk);
    }

    @After
    public void tearDown() {
        // server stays null in tests that never call serve.
        if (server != null) {
            server.destroy();
        }
    }

    private void serve(String latest, String minimum) throws Exception {
        Path file = Files.createTempFile("upgrade", ".apk");
        Files.write(file, apk);
        int port;
        // Binding port 0 lets the system pick a free port, which is released for the server to
        // take.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/UpgradeServer.java",
                String.valueOf(port), latest, minimum, file.toString(), "New <b>pools</b>").start();
        // Waits for the server's first line of output before the app is pointed at it.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        Env.ANT_MINERCASTLE_API_UPDATECHECK = "http://127.0.0.1:" + port + "/api/v1/support/app/upgrade";
    }

    static boolean await(BooleanSupplier done) throws InterruptedException {
        // Polls every 50 ms for up to 3000 ms, about 60 rounds. Idling runs the runOnUiThread
        // posts that show the dialog.
        for (int waited = 0; !done.getAsBoolean() && waited < 3000; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    /** Starts the app and returns the dialog that it shows within three seconds, or null. */
    private static Dialog start() throws InterruptedException {
        // The count is taken before launch because shown dialogs accumulate across starts within
        // one test. Only a newer dialog counts.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        return await(() -> ShadowDialog.getShownDialogs().size() > shown) ? ShadowDialog.getLatestDialog() : null;
    }

    private static int visibility(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility();
    }

    @Test
    public void newerVersionShowsOptionalPrompt() throws Exception {
        // The latest version 1.2.0 is above the app's 1.0.0, and the minimum is met, so the prompt
        // is optional.
        serve("1.2.0", "1.0.0");
        Dialog dialog = start();
        // The bold tags from the HTML comment do not appear in the shown text.
        assertEquals("New pools", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, visibility(dialog, R.id.cb_remember));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.tv_cancel));
    }

    @Test
    public void promptWithoutCommentShowsEmptyText() {
        // An empty DTO and a null listener show that a missing comment gives empty text rather
        // than a failure.
        UpgradeDialog dialog = new UpgradeDialog(Robolectric.buildActivity(Activity.class).setup().get(), new UpgradeDataDTO(), true, null);
        dialog.show();
        assertEquals("", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void versionBelowMinimumShowsForcedPrompt() throws Exception {
        // A minimum of 1.1.0 is above the app's 1.0.0, so the prompt is forced and both skip
        // controls are gone.
        serve("1.2.0", "1.1.0");
        Dialog dialog = start();
        assertEquals(View.GONE, visibility(dialog, R.id.cb_remember));
        assertEquals(View.GONE, visibility(dialog, R.id.tv_cancel));
    }

    @Test
    public void latestVersionShowsNothing() throws Exception {
        serve("1.0.0", "1.0.0");
        // Latest equals installed, so no dialog appears within the three-second wait.
        assertNull(start());
    }

    @Test
    public void cancelRemembersTheVersionOnlyWithTheBoxTicked() throws Exception {
        serve("1.2.0", "1.0.0");
        start().findViewById(R.id.tv_cancel).performClick();
        // Cancelling with the box unticked stores nothing.
        assertFalse(SPUtil.contains(app, UPGRADE, REMEMBER_VERSION));
        Dialog dialog = start();
        ((CheckBox) dialog.findViewById(R.id.cb_remember)).setChecked(true);
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling with the box ticked stores the offered version, 1.2.0.
        assertEquals("1.2.0", SPUtil.get(app, UPGRADE, REMEMBER_VERSION, ""));
        // The stored version now matches the offered one, so the optional prompt stays hidden.
        assertNull(start());
    }

    @Test
    public void confirmDownloadsAndStartsTheInstaller() throws Exception {
        serve("1.2.0", "1.0.0");
        Dialog dialog = start();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Confirming shows the progress bar and makes the content invisible, not gone.
        assertEquals(View.VISIBLE, visibility(dialog, R.id.pb));
        assertEquals(View.INVISIBLE, visibility(dialog, R.id.tv_content));
        // The installer intent is started from the main thread after the download finishes, so the
        // test polls for it.
        assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The file the intent points to must match the served bytes exactly.
        assertArrayEquals(apk, Files.readAllBytes(Path.of(intent.getData().getPath())));
    }
}
