/*
 * Exposes native actions to JavaScript running in a WebView, where page script can call each
 * method marked with JavascriptInterface. Most methods forward straight to the callback given to
 * the constructor, which the hosting screen implements. A reload request goes out as a
 * ReLoadWebMessage on the default EventBus. Navigation requests are parsed from JSON and passed to
 * SkipUtil, and the language query returns a value to the script. WebView runs these methods on
 * its own bridge thread rather than the UI thread.
 */
package com.ralvibex.app.android.web;

import android.webkit.JavascriptInterface;

import com.ralvibex.app.android.bean.SkipBean;
import com.ralvibex.app.android.utils.SkipUtil;
import com.ralvibex.app.android.utils.language.LanguageSettings;
import com.ralvibex.app.android.web.eventbus.ReLoadWebMessage;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class AntsentryJsCallNativeMethod {

    @JavascriptInterface
    public void callNativeReloadUrl()//重新加载web
    {
        // EventBus delivers this to ReLoadWebMessage subscribers, on this bridge thread by default
        // unless a subscriber asks for another thread mode.
        EventBus.getDefault().post(new ReLoadWebMessage());
    }

    //js方法名
    public static final String H5_CALLJSSHAREINAPP = "javascript:callJSShareInApp()";
    //如果更改，js接收的名字要同步
    public static final String name = "androidObj";
    /**
     * Set once in the constructor, and every forwarding method calls through it.
     */
    AntPoolJsCallNativeMethodCallBack mCallBack;

    public AntsentryJsCallNativeMethod(AntPoolJsCallNativeMethodCallBack callBack) {
        mCallBack = callBack;
    }


    @JavascriptInterface
    public void callNativeGoBack() {
        mCallBack.onGoBack();
    }

    @JavascriptInterface
    public void callNativeCloseWeb() {
        mCallBack.onCloseWeb();
    }

    @JavascriptInterface
    public String callNativeLanguage() {
        // Read again on each call, so the page sees a language change made after it loaded.
        return LanguageSettings.getInstance().language.getLanguage();
    }

    @JavascriptInterface
    public void callNativeSkip(String value) {
        Gson gson = new Gson();
        // Gson maps JSON keys to SkipBean fields by name, and malformed JSON throws
        // JsonSyntaxException out of this call.
        SkipBean skipBean = gson.fromJson(value, SkipBean.class);
        SkipUtil.SkipPage(skipBean);
    }

    /**
     * WebView picks an overload by argument count, so script may pass three or four arguments
     * here.
     */
    @JavascriptInterface
    public void callNativeShare(String title, String content, String icon, String isHtml) {
        mCallBack.onShare(title, content, icon);
    }

    @JavascriptInterface
    public void callNativeShare(String title, String content, String icon) {
        mCallBack.onShare(title, content, icon);
    }

    @JavascriptInterface
    public void callNativeSystemTitleBarShareVisible(boolean visible) {
        mCallBack.onSystemShareVisible(visible);
    }

    @JavascriptInterface
    public void callNativeSystemTitleBarVisible(boolean visible) {
        mCallBack.onSystemBarVisible(visible);
    }

    @JavascriptInterface
    public void callNativeUpdateTitle(String title) {
        mCallBack.updateTitle(title);
    }

    @JavascriptInterface
    public void callNativeCallPhone(String phone) {
        mCallBack.callPhone(phone);
    }

    @JavascriptInterface
    public void callNativeHeaderRightIconVisible(String icon1, String icon2, boolean headerRightIconVisible) {
        mCallBack.showHeaderRightIcon(icon1, icon2, headerRightIconVisible);
    }

    @JavascriptInterface
    public void callNativeHeaderBackIconVisible(boolean headerBackIconVisible) {
        mCallBack.showHeaderBackIconVisible(headerBackIconVisible);
    }

    @JavascriptInterface
    public void callNativeLogin() {
    }

    @JavascriptInterface
    public void callNativeSetBackToClose(boolean isActive, String link) {
        mCallBack.onBackForward(isActive, link);
    }

    /**
     * Implemented by the host to carry out the page's requests, with each call arriving on the
     * WebView bridge thread.
     */
    public interface AntPoolJsCallNativeMethodCallBack {
        void onGoBack();

        void onCloseWeb();

        void onShare(String title, String content, String imageUrl);

        void onSystemShareVisible(boolean visible);

        void onSystemBarVisible(boolean visible);

        void updateTitle(String title);

        void callPhone(String phone);

        void showHeaderRightIcon(String icon1, String icon2, boolean isHeaderRightIconVisible);

        void showHeaderBackIconVisible(boolean headerBackIconVisible);

        void onBackForward(boolean isActive, String link);
    }
}
