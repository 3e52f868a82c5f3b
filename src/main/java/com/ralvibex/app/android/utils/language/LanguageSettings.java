/*
 * Keeps the app's language choice in a lazily created singleton, saves its code through SPUtil
 * under one file and key, and applies it as a locale to Android resources. setLanguage(Context)
 * picks the code from the saved value or the system locale, records it in the language field, then
 * updates resources. It takes the LocaleList path on API 24 and later and the Configuration.locale
 * path below that. onChangeLanguage only saves and records the choice, so the new locale is
 * applied on a later setLanguage call.
 */
package com.ralvibex.app.android.utils.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.ralvibex.app.android.utils.SPUtil;

import java.util.Locale;

public class LanguageSettings {

    /**
     * Stays ZH_CN until setLanguage(Context) or onChangeLanguage assigns it, and isChinese reads
     * it.
     */
    public Language language = Language.ZH_CN;
    private static LanguageSettings instance;
    private static final String SP_LANGUAGE_FILENAME = "language_file";
    private static final String language_key = "language_key";

    private LanguageSettings() {

    }



    public static LanguageSettings getInstance() {
        if (instance == null) {
            instance = new LanguageSettings();
        }
        return instance;
    }

    public String getLanguage(Context context){
        // Falls back to "en" when nothing is saved, and never looks at the system locale.
        return (String) SPUtil.get(context,SP_LANGUAGE_FILENAME,language_key,Language.EN_US.getLanguage());
    }

    public void onChangeLanguage(Context context,Language language){
        this.language = language;
        SPUtil.put(context,SP_LANGUAGE_FILENAME,language_key,this.language.getLanguage());
    }

    /**
     * 按指定的语言代码更新配置
     *
     * @param context 上下文
     * @param lan     语言代码
     * @return 更新后的 Context
     */

    public Context setLanguage(Context context, String lan) {
        Context newContext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newContext = updateResources(context, lan);
        } else {
            newContext = updateResourcesLegacy(context, lan);
        }
        return newContext;
    }

    /**
     * 设置语言：优先使用已保存的语言，否则根据系统语言选择
     * @param context 上下文
     * @return 更新后的 Context
     */
    public Context setLanguage(Context context) {
        Context newContext;
        String language;
        // A saved choice always wins over the system locale.
        if (SPUtil.contains(context,SP_LANGUAGE_FILENAME,language_key)){
            language = (String) SPUtil.get(context,SP_LANGUAGE_FILENAME,language_key,Language.EN_US.getLanguage());
        }else {
            Locale locale = Locale.getDefault();
            // Only Chinese with no country, or with country CN, keeps "zh". For example, zh_TW and
            // fr_FR both resolve to "en".
            if (locale.getLanguage().equals("zh") && (TextUtils.isEmpty(locale.getCountry()) || locale.getCountry().equals("CN"))) {
                language = Locale.getDefault().getLanguage();
            } else {
                language = "en";
            }
        }
        // Set before the resources are updated, so isChinese matches the code being applied.
        this.language = Language.getEnum(language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newContext = updateResources(context, language);
        } else {
            newContext = updateResourcesLegacy(context, language);
        }
        return newContext;
    }

    public boolean isChinese(){
        return language == Language.ZH_CN;
    }

    // 仅在 API 24 及以上调用
    private Context updateResources(Context context, String language) {
        // Built from the language code alone, so the locale's country part is empty.
        Locale locale = new Locale(language);
        Configuration config = context.getResources().getConfiguration();

        LocaleList localeList = new LocaleList(locale);
        // Also replaces the process-wide default list, so later default-locale lookups see this
        // language.
        LocaleList.setDefault(localeList);
        config.setLocales(localeList);
        // Application-level resources are updated too, so strings loaded through the application
        // context use the same language.
        if (context.getApplicationContext() != null) {
            Resources ar = context.getApplicationContext().getResources();
            ar.updateConfiguration(config,ar.getDisplayMetrics());
        }
        // The caller must use the returned context, since the passed-in one only had its shared
        // configuration object mutated.
        return context.createConfigurationContext(config);
    }

    /**
     * 旧 api 配置 方式
     * @param context 上下文
     * @param language 语言代码
     * @return new Context
     */
    private Context updateResourcesLegacy(Context context, String language) {
        Locale locale = new Locale(language);
        // Sets the JVM default locale so Locale.getDefault() matches the applied language.
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        if (context.getApplicationContext() != null) {
            Resources ar = context.getApplicationContext().getResources();
            ar.updateConfiguration(configuration,ar.getDisplayMetrics());
        }

        // Returns the original context because this path updates its resources in place.
        return context;
    }
}
