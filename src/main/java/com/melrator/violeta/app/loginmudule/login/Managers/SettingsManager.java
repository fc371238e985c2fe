/*
 * Switches the app's language at run time by building a Locale from the language's locale value
 * and writing it into both the JVM default and the context's resource configuration.
 */
package com.melrator.violeta.app.loginmudule.login.Managers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.melrator.violeta.app.loginmudule.login.model.Language;

import java.util.Locale;

public class SettingsManager {

    private Context mContext;

    public SettingsManager(Context context) {
        mContext = context;
    }

    /**
     * Switches the app's locale to the language and returns the resources that now read it.
     */
    public Resources updateLocale(Language language) {
        final Locale locale = new Locale(language.getLocaleValue());
        Locale.setDefault(locale);
        final Resources resources = mContext.getResources();
        final Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // The configuration is changed in place above, but only updateConfiguration makes the
        // resources take it up.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
