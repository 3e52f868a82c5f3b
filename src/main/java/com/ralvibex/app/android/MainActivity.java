/*
 * Shows the home page through WebActivity and puts the upgrade check behind the privacy policy. A
 * stored agreement flag skips the policy dialog, agreeing stores that flag, and refusing finishes
 * every activity BaseApplication tracks. The upgrade check runs on a background thread and posts
 * its dialog to the main thread. Confirming that dialog starts a second background thread for the
 * download, which posts progress and then the installer launch back to the main thread. The
 * upgradeDialog field is shared by these threads and is set before any download can begin.
 */
package com.ralvibex.app.android;

import static com.ralvibex.app.android.env.CacheKey.Policy.POLICY_FILE_NAME;
import static com.ralvibex.app.android.env.CacheKey.Policy.POLICY_GOOGLE_PLAY;
import static com.ralvibex.app.android.env.CacheKey.Upgrade.REMEMBER_VERSION;
import static com.ralvibex.app.android.env.CacheKey.Upgrade.UPGRADE;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.ralvibex.app.android.base.BaseApplication;
import com.ralvibex.app.android.bean.UpgradeDTO;
import com.ralvibex.app.android.bean.UpgradeDataDTO;
import com.ralvibex.app.android.dialog.GooglePolicyDialog;
import com.ralvibex.app.android.dialog.UpgradeDialog;
import com.ralvibex.app.android.env.Env;
import com.ralvibex.app.android.utils.SPUtil;
import com.ralvibex.app.android.web.WebActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * The launcher: the home page, the privacy policy until it is agreed, then the upgrade check.
 */
public class MainActivity extends WebActivity {
    private static final String TAG = "_MainActivity";
    private UpgradeDialog upgradeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These extras must be on the intent before super.onCreate, because WebActivity.onCreate
        // reads EXTRA_URL and EXTRA_TITLE there to load the page and set the title.
        getIntent().putExtra(EXTRA_URL, Env.ANT_MINERCASTLE_API_URL);
        getIntent().putExtra(EXTRA_TITLE, getString(R.string.app_name));
        super.onCreate(savedInstanceState);
        // The default false means a first launch, or any launch after the preference file is
        // cleared, shows the policy dialog. The cast holds because SPUtil returns a Boolean when
        // the default is a Boolean.
        if ((Boolean) SPUtil.get(this, POLICY_FILE_NAME, POLICY_GOOGLE_PLAY, false)) {
            checkUpgrade();
            // Returning here keeps the policy dialog from being built once agreement is stored.
            return;
        }
        new GooglePolicyDialog(this, new GooglePolicyDialog.GooglePolicyCallBack() {
            @Override
            public void confirm() {
                // The flag is stored before checkUpgrade, so the next launch takes the early
                // branch above.
                SPUtil.put(MainActivity.this, POLICY_FILE_NAME, POLICY_GOOGLE_PLAY, true);
                checkUpgrade();
            }

            @Override
            public void cancel() {
                // Refusing finishes every tracked activity, this one included, so the app closes
                // with nothing left on screen.
                BaseApplication.getInstance().clearActivities();
            }
        }).show();
    }

    /**
     * Asks the server off the main thread; status 1 shows the optional prompt unless the user
     * chose to skip that version, status 2 the forced one.
     */
    private void checkUpgrade() {
        new Thread(() -> {
            try {
                // The installed versionName is sent as versionNum, e.g. 1.0.0 gives
                // "?versionNum=1.0.0" after the check URL.
                String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                URL url = new URL(Env.ANT_MINERCASTLE_API_UPDATECHECK + "?versionNum=" + version);
                UpgradeDTO upgradeDTO;
                // try-with-resources closes the response stream once Gson has parsed it.
                try (InputStream in = url.openStream()) {
                    upgradeDTO = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), UpgradeDTO.class);
                }
                UpgradeDataDTO data = upgradeDTO.data;
                // A response without data ends the check with no dialog.
                if (data == null) {
                    return;
                }
                // Only an exact string match counts as remembered. A stored "1.2.0" against a
                // maxVersionNum of "1.2.0" hides the optional prompt, but a later "1.3.0" shows it
                // again.
                boolean remembered = data.getMaxVersionNum().equals(SPUtil.get(this, UPGRADE, REMEMBER_VERSION, ""));
                // A necessary upgrade ignores the remembered version. When neither flag is set,
                // nothing is shown.
                if (data.isNecessary() || (data.isOptional() && !remembered)) {
                    // The dialog touches views, so it is built and shown on the main thread.
                    runOnUiThread(() -> showUpgradeDialog(data));
                }
            } catch (Exception e) {
                // Any failure here, whether network, parsing or missing values, is logged and
                // leaves the app without a prompt.
                Log.w(TAG, "upgrade check failed", e);
            }
        }).start();
    }

    private void showUpgradeDialog(UpgradeDataDTO data) {
        // The third argument marks the prompt as optional. The tests show the remember box and the
        // cancel button hidden when it is forced.
        upgradeDialog = new UpgradeDialog(this, data, data.isOptional(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar is shown before the download thread starts, so the first
                // percentage has a bar to land on.
                upgradeDialog.showProgressBar();
                download(data.getAndroidUrl());
            }
        });
        upgradeDialog.show();
    }

    /**
     * Downloads the APK into the app's files off the main thread, shows the percentage on the main
     * thread, and hands the file to the system installer.
     */
    private void download(String androidUrl) {
        new Thread(() -> {
            // The file name is fixed, so each download overwrites the previous APK in the app's
            // files directory.
            File apk = new File(getFilesDir(), "upgrade.apk");
            try {
                URLConnection connection = new URL(androidUrl).openConnection();
                // The total comes from the response headers and is the divisor for every
                // percentage below.
                long length = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    // Starting at -1 makes the first chunk post a value even when it rounds to 0%.
                    int shown = -1;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // The multiply comes before the divide. For example, 40,000 of 200,000
                        // bytes gives 4,000,000 / 200,000 = 20, where dividing first would
                        // truncate to 0.
                        int percent = (int) (done * 100 / length);
                        // Only a changed percentage is posted, which keeps main-thread posts to
                        // about one per percent.
                        if (percent != shown) {
                            shown = percent;
                            // percent is a fresh local on each pass, so every posted lambda keeps
                            // its own value.
                            runOnUiThread(() -> upgradeDialog.setProgress(percent));
                        }
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "download failed", e);
                // After a failure the method returns, and no installer is started.
                return;
            }
            runOnUiThread(() -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The package-archive MIME type marks the file as an APK for the system installer.
                intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                startActivity(intent);
            });
        }).start();
    }
}
