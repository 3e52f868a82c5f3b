/*
 * Centered popup that shows a bundled privacy page in a WebView and reports the user's choice.
 * onCreate picks the Chinese or English asset from the language setting and shows a progress bar
 * while the page loads. Any link the page navigates to is handed off to an external viewer.
 * Confirm and cancel each call the matching callback, when one was given, and then dismiss the
 * popup.
 */
package com.ralvibex.app.android.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralvibex.app.android.R;
import com.ralvibex.app.android.utils.language.LanguageSettings;
import com.lxj.xpopup.core.CenterPopupView;

public class GooglePolicyDialog extends CenterPopupView {
    /**
     * May be null, so both buttons check it before calling.
     */
    GooglePolicyCallBack mCallBack;
    private Context mContext;

    public GooglePolicyDialog(Context context, GooglePolicyCallBack callBack) {
        super(context);
        mCallBack = callBack;
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_google_policy;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        boolean chinese = LanguageSettings.getInstance().isChinese();
        String url;
        if (chinese) {
            url = "file:///android_asset/googleplay_privacy_zh.html";
        } else {
            url = "file:///android_asset/googleplay_privacy_en.html";
        }

        ProgressBar progressBar = findViewById(R.id.progress_bar);
        WebView webView = findViewById(R.id.web);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The page stays hidden until onPageFinished swaps the two views back.
                progressBar.setVisibility(VISIBLE);
                webView.setVisibility(INVISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(GONE);
                webView.setVisibility(VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any non-empty URL opens through an ACTION_VIEW intent, and returning true keeps
                // the WebView on the policy page.
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // A load started from code does not pass through shouldOverrideUrlLoading, so the asset
        // itself still opens inside the WebView.
        webView.loadUrl(url);
        findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.confirm();
                }
                // The callback runs before the dialog is dismissed.
                dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.cancel();
                }
                dismiss();
            }
        });
    }

    public interface GooglePolicyCallBack {
        void confirm();

        void cancel();
    }
}
