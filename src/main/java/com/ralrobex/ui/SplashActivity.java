/*
 * Splash and terms screen that runs app setup, then either opens the main screen automatically or
 * waits for the user to accept the terms. onCreate applies the stored theme and language before
 * inflating, and onResume posts MSG_INIT to the handler. MSG_INIT then chooses between scheduling
 * MSG_OPEN_MAIN after 1500 ms and showing the start button. Acceptance is kept in the
 * agree_term_of_use preference, so only the first launch needs a tap. openMainScreen starts a
 * background service picked by Android version, opens MainActivity and closes this screen.
 */
package com.ralrobex.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ralrobex.permanent.BgService1;
import com.ralrobex.permanent.BgService4x;
import com.ralrobex.permanent.BgService7p;
import com.ralrobex.ui.base.AppConstants;
import com.ralrobex.ui.base.AppInitializer;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.util.Logger;
import com.ralrobex.view.dialog.LanguageDialog;
import com.ralrobex.view.dialog.ThemeDialog;
import com.cleaner.booster.speed.junk.memory.R;

public class SplashActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    /**
     * Message codes handled by handler: MSG_INIT runs setup and picks the layout, and
     * MSG_OPEN_MAIN leaves for the main screen.
     */
    private final int MSG_INIT = 1;
    private final int MSG_OPEN_MAIN = 2;
    private TextView termsTextView,privacyTextView;
    private TextView teamNameView,verTipTextView;
    private LinearLayout startLayout,verTipLayout,privacyLayout;
    private LinearLayout conditionBox;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppInitializer.initEarly(getApplicationContext());
        // Theme and locale are set before super.onCreate and setContentView so the inflated layout
        // uses them; the theme index defaults to -1 when none is stored.
        setTheme(ThemeDialog.getThemeStyle(PreferenceStore.instance.getInt("theme_index",-1)));
        LanguageDialog.applyLocale(this,LanguageDialog.localeMap.get(PreferenceStore.instance.getString("lang")));
        super.onCreate(savedInstanceState);
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        setContentView(R.layout.activity_splash);
        privacyTextView = (TextView) findViewById(R.id.tv_privacy_policy);
        privacyTextView.setPaintFlags(privacyTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyTextView.setOnClickListener(this);

        conditionBox = (LinearLayout) findViewById(R.id.lay_condtion_box);

        startLayout = (LinearLayout) findViewById(R.id.lay_start);
        verTipLayout = (LinearLayout) findViewById(R.id.lay_ver_tip);
        verTipTextView = (TextView) findViewById(R.id.tv_ver_tip);
        privacyLayout = (LinearLayout) findViewById(R.id.lay_privacy_policy);
        termsTextView = (TextView) findViewById(R.id.tv_terms_of_use);
        termsTextView.setPaintFlags(termsTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        termsTextView.setOnClickListener(this);

        try {
            // The team name comes from the TEAM_NAME meta-data entry in the app manifest; if the
            // package lookup fails the view keeps its layout text.
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            teamNameView = (TextView)findViewById(R.id.tv_team_name);
            teamNameView.setText(info.metaData.getString("TEAM_NAME"));
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, so setup and the terms check run again each time the screen
        // comes back.
        handler.sendEmptyMessage(MSG_INIT);

    }

    /**
     * Created during construction on the main thread, so its messages, including the delayed
     * MSG_OPEN_MAIN, run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_INIT:
                    AppInitializer.initAll(getApplicationContext());
                    conditionBox.setVisibility(View.VISIBLE);
                    verTipTextView.setText(getString(R.string.ver)+AppConstants.versionName );
                    // Terms already accepted: open the main screen after a short delay
                    if (PreferenceStore.instance.getIntOrZero("agree_term_of_use") ==1) {
                        handler.sendEmptyMessageDelayed(MSG_OPEN_MAIN, 1500);
                        startLayout.setVisibility(View.GONE);
                        privacyLayout.setVisibility(View.GONE);
                        verTipLayout.setVisibility(View.VISIBLE);
                    } else {
                        verTipLayout.setVisibility(View.GONE);
                        // Without prior acceptance nothing is scheduled; only a tap on the start
                        // layout, handled in onClick, records acceptance and moves on.
                        startLayout.setOnClickListener(SplashActivity.this);
                    }
                    Intent intent = getIntent();
                    if (intent != null) {
                        // Launched with AUTOSTART, the screen closes at once, and an MSG_OPEN_MAIN
                        // queued above is removed so the main screen does not open.
                        if (intent.getBooleanExtra("AUTOSTART", false)) {
                            handler.removeMessages(MSG_OPEN_MAIN);
                            finish();
                        }
                    }
                    break;
                case MSG_OPEN_MAIN:
                    openMainScreen();
                    break;
            }
        }
    };

    private void openMainScreen() {
        Logger.log("CLEAN:OpenMain...");
        // API 24 and up gets BgService7p, API 20 to 23 gets BgService1, and API 19 or lower gets
        // BgService4x.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            startService(new Intent(this, BgService7p.class));
        } else if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            startService(new Intent(this, BgService1.class));
        } else {
            startService(new Intent(this, BgService4x.class));
        }
        startActivity(new Intent(this, MainActivity.class));
        StatService.start(this);
        // Finishing removes the splash from the back stack so pressing back in MainActivity does
        // not return here.
        this.finish();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.lay_start:
                // Stored before leaving so later launches take the delayed automatic path in
                // MSG_INIT.
                PreferenceStore.instance.putInt("agree_term_of_use", 1);
                openMainScreen();
                break;
            case R.id.tv_privacy_policy:
                // Both policy links open H5Activity with a TITLE and a URL extra pointing at a
                // page bundled in the app's assets.
                Intent intent = new Intent(this, H5Activity.class);
                intent.putExtra("TITLE", getString(R.string.privacy_policy));
                intent.putExtra("URL", "file:///android_asset/privacy_policy.htm");
                startActivity(intent);
                break;
            case R.id.tv_terms_of_use:
                intent = new Intent(this, H5Activity.class);
                intent.putExtra("TITLE", getString(R.string.terms_of_use));
                intent.putExtra("URL", "file:///android_asset/terms_of_use.htm");
                startActivity(intent);
                break;
        }

    }
}
