package com.ralvibex.app.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ralvibex.app.android.base.BaseApplication;
import com.ralvibex.app.android.bean.FeatureType;
import com.ralvibex.app.android.bean.SkipBean;
import com.ralvibex.app.android.utils.language.LanguageSettings;
import com.ralvibex.app.android.web.WebActivity;

/**
 * Opens the page that a SkipBean names. Only FeatureType.URL has a page in this app; other types,
 * and an empty url, open nothing.
 */
public class SkipUtil {

    public static void SkipPage(SkipBean skipBean) {
        if (!FeatureType.URL.equals(skipBean.type)) {
            return;
        }
        // Chinese picks url and every other language picks urlEn. There is no fallback to the
        // other field when the chosen one is empty.
        String url = LanguageSettings.getInstance().isChinese() ? skipBean.url : skipBean.urlEn;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The new page is started from BaseApplication's lastActivity(), so it opens over that
        // activity.
        Activity activity = BaseApplication.getInstance().lastActivity();
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(WebActivity.EXTRA_URL, url);
        intent.putExtra(WebActivity.EXTRA_TITLE, skipBean.titleName);
        activity.startActivity(intent);
    }
}
