/*
 * Base activity that runs app setup, then applies the stored theme and language before
 * super.onCreate. initViews runs once per instance for subclasses to build their screen. onResume
 * rereads the theme and language preferences and restarts the activity when either has changed.
 * When a subclass sets pageName, page start and end are reported to both analytics services.
 * onStart and onStop keep App.startedActivityCount in step with the number of started activities.
 */
package com.ralrobex.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.baidu.mobstat.StatService;
import com.ralrobex.App;
import com.ralrobex.util.ThemeColors;
import com.ralrobex.view.dialog.LanguageDialog;
import com.ralrobex.view.dialog.ThemeDialog;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {

    protected LayoutInflater inflater;
    protected String pageName = null;
    protected boolean resumed = false;
    private String language;
    private int themeIndex = -1;
    private boolean initialized = false;

    /**
     * Default returns null; subclasses that host pages override it.
     */
    public BaseFragment createFragment(String name) {
        return null;
    }

    protected void initViews() {

    }

    /**
     * Restarts with the same intent, suppressing the transition on both finish and start so that
     * the theme or language change looks like an in-place redraw.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initEarly must come first: initAll does not set up PreferenceStore, and the lines below
        // read it.
        AppInitializer.initEarly(this.getApplicationContext());
        AppInitializer.initAll(this.getApplicationContext());

        // -1 is used when no theme has been saved; this value is kept so onResume can detect a
        // change.
        themeIndex = PreferenceStore.instance.getInt("theme_index", -1);
        // Set before super.onCreate so that the views created afterwards use this theme.
        setTheme(ThemeDialog.getThemeStyle(themeIndex));

        // Kept as a snapshot; onResume compares the current preference against it.
        language = PreferenceStore.instance.getString("lang");
        if (language != null) {
            LanguageDialog.applyLocale(this, LanguageDialog.localeMap.get(language));
        }

        super.onCreate(savedInstanceState);

        // Guards against running initViews twice on the same instance.
        if (!initialized) {
            initialized = true;

            inflater = getLayoutInflater();
            initViews();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;

        // Analytics are reported only for activities that set pageName.
        if (null != pageName) {
            com.umeng.analytics.MobclickAgent.onPageEnd(pageName);
            com.umeng.analytics.MobclickAgent.onPause(this);
            StatService.onPageEnd(this, pageName);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Exceptions thrown while restoring state are swallowed, so the activity continues with
        // whatever state was restored.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        int currentTheme = PreferenceStore.instance.getInt("theme_index", -1);
        // A theme changed elsewhere clears the cached theme colors and restarts the activity; the
        // analytics start is skipped on this pass.
        if (themeIndex != currentTheme) {
            themeIndex = currentTheme;
            ThemeColors.clearCache();
            restartActivity();
        } else {
            if (null != pageName) {
                com.umeng.analytics.MobclickAgent.onPageStart(pageName);
                com.umeng.analytics.MobclickAgent.onResume(this);
                StatService.onPageStart(this, pageName);
            }
            //换语言重启页面
            String lang = PreferenceStore.instance.getString("lang");
            // Restarts only when a language is stored and differs from the snapshot; a null
            // preference never triggers a restart.
            if (lang != null && !lang.equals(language)) {
                restartActivity();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the decrement in onStop, so the count equals the number of this app's
        // activities that are currently started.
        App.startedActivityCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.startedActivityCount--;
    }
}
