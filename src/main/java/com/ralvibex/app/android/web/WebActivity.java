/*
 * Hosts a WebView whose script drives the title bar, back behaviour, sharing and dialling through
 * AntsentryJsCallNativeMethod, registered under that class's name. Back handling depends on
 * backToClose and backLink, which only onBackForward sets. EventBus delivers ReLoadWebMessage to
 * reload the page from the time onCreate registers the activity until onDestroy unregisters it.
 * Visibility changes go through setVisible, and remote header icons load through showImage.
 */
package com.ralvibex.app.android.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvibex.app.android.R;
import com.ralvibex.app.android.utils.language.LanguageSettings;
import com.ralvibex.app.android.web.eventbus.ReLoadWebMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows the page at the Intent's EXTRA_URL, titled by its EXTRA_TITLE, and answers the page's
 * script through AntsentryJsCallNativeMethod. The bridge calls arrive off the main thread, so each
 * callback moves to it.
 */
public class WebActivity extends Activity implements AntsentryJsCallNativeMethod.AntPoolJsCallNativeMethodCallBack {
    /**
     * The tag for this activity's log messages.
     */
    private static final String TAG = "_WebActivity";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    private WebView webView;
    private View titleBar;
    private View backIv;
    private View shareIv;
    private TextView titleTv;
    private ImageView rightIv1;
    private ImageView rightIv2;
    private boolean backToClose;
    private String backLink;

    /**
     * The base context is wrapped before any resources resolve, so the layout and strings use the
     * chosen language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageSettings.getInstance().setLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        titleBar = findViewById(R.id.title_bar);
        backIv = findViewById(R.id.iv_back);
        shareIv = findViewById(R.id.iv_share);
        titleTv = findViewById(R.id.tv_title);
        rightIv1 = findViewById(R.id.iv_right1);
        rightIv2 = findViewById(R.id.iv_right2);
        webView = findViewById(R.id.web);
        // JavaScript must be on for the page to reach the bridge at all.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // The bridge calls back into this activity through the callback interface it implements.
        webView.addJavascriptInterface(new AntsentryJsCallNativeMethod(this), AntsentryJsCallNativeMethod.name);
        backIv.setOnClickListener(v -> onBackPressed());
        // A share tap is passed to the page by loading the bridge's H5_CALLJSSHAREINAPP constant,
        // and the page is left to answer through onShare.
        shareIv.setOnClickListener(v -> webView.loadUrl(AntsentryJsCallNativeMethod.H5_CALLJSSHAREINAPP));
        // Registration must be paired with the unregister in onDestroy. Otherwise EventBus keeps
        // delivering to a destroyed activity.
        EventBus.getDefault().register(this);
        titleTv.setText(getIntent().getStringExtra(EXTRA_TITLE));
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The MAIN thread mode lets reload touch the WebView whichever thread posted the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReLoadWebMessage(ReLoadWebMessage message) {
        webView.reload();
    }

    /**
     * After setBackToClose(true, link), back loads link, or closes the page when link is empty;
     * otherwise it steps back in the page's history, and closes the page at its start.
     */
    @Override
    public void onBackPressed() {
        // The page-set close mode takes precedence over the WebView's history.
        if (backToClose) {
            if (TextUtils.isEmpty(backLink)) {
                finish();
            } else {
                webView.loadUrl(backLink);
            }
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Posted to the main thread because onBackPressed touches the WebView.
     */
    @Override
    public void onGoBack() {
        runOnUiThread(this::onBackPressed);
    }

    @Override
    public void onCloseWeb() {
        runOnUiThread(this::finish);
    }

    /**
     * Sends the title and content as plain text through the system chooser, which uses the title
     * as its heading.
     */
    @Override
    public void onShare(String title, String content, String imageUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        startActivity(Intent.createChooser(intent, title));
    }

    @Override
    public void onSystemShareVisible(boolean visible) {
        setVisible(shareIv, visible);
    }

    @Override
    public void onSystemBarVisible(boolean visible) {
        setVisible(titleBar, visible);
    }

    @Override
    public void updateTitle(String title) {
        runOnUiThread(() -> titleTv.setText(title));
    }

    @Override
    public void callPhone(String phone) {
        // ACTION_DIAL opens the dialler with the number filled in and leaves the call to the user.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * Both icons share one visibility flag, and the images are only fetched when they are shown.
     */
    @Override
    public void showHeaderRightIcon(String icon1, String icon2, boolean isHeaderRightIconVisible) {
        setVisible(rightIv1, isHeaderRightIconVisible);
        setVisible(rightIv2, isHeaderRightIconVisible);
        if (isHeaderRightIconVisible) {
            showImage(rightIv1, icon1);
            showImage(rightIv2, icon2);
        }
    }

    @Override
    public void showHeaderBackIconVisible(boolean headerBackIconVisible) {
        setVisible(backIv, headerBackIconVisible);
    }

    @Override
    public void onBackForward(boolean isActive, String link) {
        // The fields are written on the main thread, where onBackPressed reads them.
        runOnUiThread(() -> {
            backToClose = isActive;
            backLink = link;
        });
    }

    /**
     * The change is posted, so this helper can be called from the bridge's thread.
     */
    private void setVisible(View view, boolean visible) {
        runOnUiThread(() -> view.setVisibility(visible ? View.VISIBLE : View.GONE));
    }

    private void showImage(ImageView imageView, String url) {
        // The download runs on its own thread, and only the bitmap is posted back. A stream that
        // is not an image decodes to null, which clears the view.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                runOnUiThread(() -> imageView.setImageBitmap(bitmap));
            } catch (IOException e) {
                // On a read failure the icon is left as it was.
                Log.w(TAG, e);
            }
        }).start();
    }
}
