/*
 * Remembers the chosen Locale in a lazily created singleton and applies it to a Context. Until
 * updateLanguage runs, getLanguage reports the locale of the context's current configuration.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 多语言：保存所选的语言，并让Context的资源使用它
 */
public class MultiCountriesLanguageUtil {
    private static MultiCountriesLanguageUtil instance;
    /**
     * Null until updateLanguage runs; it is held only in memory by this object.
     */
    private Locale language;

    public static synchronized MultiCountriesLanguageUtil instance() {
        if (instance == null) {
            instance = new MultiCountriesLanguageUtil();
        }
        return instance;
    }

    /**
     * 所选的语言，没有选过时为系统语言
     */
    public Locale getLanguage(Context context) {
        if (language == null) {
            return context.getResources().getConfiguration().locale;
        }
        return language;
    }

    /**
     * 保存语言，更新context的资源，并返回使用该语言的Context
     */
    public Context updateLanguage(Context context, Locale locale) {
        language = locale;
        Resources resources = context.getResources();
        // Works on a copy so the configuration object returned by getResources is not changed in
        // place.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // Updates the given context's own resources as well, so strings read through it switch
        // language too.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // A separate context built for the new configuration; the caller has to use it to get
        // resources in that language.
        return context.createConfigurationContext(configuration);
    }
}
