/*
 * Main screen with three tabs (home, storage, more) on PagerActivity. setContentLayout adds the
 * fragments in the order that fixes tab indexes 0 to 2. setCurrentIndex tints the footer icons and
 * background for the chosen index before calling the base class. initViews counts app starts in
 * preferences, requests storage permission, computes RAM stats once and schedules a delayed
 * handler message. That message shows a ScreenOpenTipDialog on the 1st, 21st, 41st and later such
 * starts while "screen_lock" is 0. Back must be pressed twice within 3 s to exit, which also
 * clears icon and rule caches.
 */
package com.ralrobex.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralrobex.image.IconCache;
import com.ralrobex.image.JunkRules;
import com.ralrobex.ui.base.PagerActivity;
import com.ralrobex.ui.base.PreferenceStore;
import com.ralrobex.util.DisplayUtils;
import com.ralrobex.util.IconTinter;
import com.ralrobex.util.Logger;
import com.ralrobex.util.ThemeColors;
import com.ralrobex.view.dialog.ScreenOpenTipDialog;
import com.ralrobex.view.notification.PhoneToolNotifier;
import com.cleaner.booster.speed.junk.memory.R;

public class MainActivity extends PagerActivity {

    private long lastBackPress = 0;
    private RelativeLayout rootLayout;
    private LinearLayout footer;
    /**
     * One icon per tab, filled in initViews in the same order as the fragments, so index i matches
     * tab i.
     */
    private AppCompatImageView[] tabIcons = new AppCompatImageView[3];

    @Override
    public void setContentLayout(int layoutId) {
        // The layoutId argument is ignored; activity_main is always used.
        super.setContentLayout(R.layout.activity_main);
        fragments.add(new HomeFragment());
        fragments.add(new StorageFragment());
        fragments.add(new MoreFragment());
    }

    @Override
    protected void setCurrentIndex(int index) {
        // Index 0 uses a dark primary footer, with the home icon in white0 and the others in
        // lightMask. Indexes 1 and 2 use a white0 footer, with the selected icon in the primary
        // color and the rest in white5. Any other index changes no tint but is still passed to the
        // base class.
        switch (index) {
            case 0:
                IconTinter.setTintedIcon(this, tabIcons[0], R.mipmap.i_home, ContextCompat.getColor(this, R.color.white0));
                IconTinter.setTintedIcon(this, tabIcons[1], R.mipmap.i_storage, ContextCompat.getColor(this, R.color.lightMask));
                IconTinter.setTintedIcon(this, tabIcons[2], R.mipmap.i_more, ContextCompat.getColor(this, R.color.lightMask));
                footer.setBackgroundColor(ThemeColors.getPrimaryDarkColor(this));
                break;
            case 1:
                IconTinter.setTintedIcon(this, tabIcons[0], R.mipmap.i_home, ContextCompat.getColor(this, R.color.white5));
                IconTinter.setTintedIcon(this, tabIcons[1], R.mipmap.i_storage, ThemeColors.getPrimaryColor(this));
                IconTinter.setTintedIcon(this, tabIcons[2], R.mipmap.i_more, ContextCompat.getColor(this, R.color.white5));
                footer.setBackgroundColor(ContextCompat.getColor(this, R.color.white0));
                break;
            case 2:
                IconTinter.setTintedIcon(this, tabIcons[0], R.mipmap.i_home, ContextCompat.getColor(this, R.color.white5));
                IconTinter.setTintedIcon(this, tabIcons[1], R.mipmap.i_storage,  ContextCompat.getColor(this, R.color.white5));
                IconTinter.setTintedIcon(this, tabIcons[2], R.mipmap.i_more, ThemeColors.getPrimaryColor(this));
                footer.setBackgroundColor(ContextCompat.getColor(this, R.color.white0));
                break;

        }
        super.setCurrentIndex(index);
    }

    @Override
    public void finish() {
        //释放内存
        IconCache.clearCache();
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_home: {
                viewPager.setCurrentItem(0);
                break;
            }
            case R.id.lay_storage: {
                viewPager.setCurrentItem(1);
                break;
            }
            case R.id.lay_more: {
                viewPager.setCurrentItem(2);
                break;
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Adds 1 to "startcot" on each creation; the value read back below decides which delayed
        // message is sent.
        PreferenceStore.instance.addInt("startcot", 1);
        rootLayout = (RelativeLayout) this.findViewById(R.id.rlay_main);
        footer = (LinearLayout) this.findViewById(R.id.lay_footer);
        tabIcons[0] = (AppCompatImageView)this.findViewById(R.id.iv_home);
        tabIcons[1] = (AppCompatImageView)this.findViewById(R.id.iv_storage);
        tabIcons[2] = (AppCompatImageView)this.findViewById(R.id.iv_more);
        // A missing view or resource failure here is caught and ignored, leaving the shadow unset.
        try {
            this.findViewById(R.id.v_shawdow_up).setBackgroundResource(R.mipmap.i_shadow_up);
        } catch (Exception e) {
        }
        bindClick(R.id.lay_home);
        bindClick(R.id.lay_storage);
        bindClick(R.id.lay_more);
        // A limit of 3 is more than the two other pages, so all three fragments stay alive once
        // created.
        viewPager.setOffscreenPageLimit(3);
        setCurrentIndex(0);

        // Only READ is checked, but READ and WRITE are both requested, with request code 1.
        // onRequestPermissionsResult only forwards to super, so the result is not acted on in this
        // class.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }


        DisplayUtils.getScreenHeight(this);
        if (PhoneToolNotifier.boostRate == 0) { //还没有计算过RAM
            PhoneToolNotifier.refreshStats(this);
        }

        int currentOpenCount = PreferenceStore.instance.getIntOrZero("startcot");
        Logger.log("startCount="+currentOpenCount);
        // Counts 1, 21 and 41 leave remainder 1, so if "screen_lock" is 0, message 0 is posted
        // after 2 s. Count 2, or any nonzero "screen_lock", posts message 1 after 3 s, which the
        // handler has no case for.
        if (currentOpenCount % 20 == 1 && PreferenceStore.instance.getInt("screen_lock", 0) == 0) {
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            handler.sendEmptyMessageDelayed(1, 3000);
        }


    }

    /**
     * Only message 0 does anything, and it shows the tip dialog; message 1 falls through the
     * switch.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    new ScreenOpenTipDialog(MainActivity.this).showTip();
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending message 0 stops the tip dialog from opening after the activity is
        // destroyed.
        handler.removeMessages(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long curTime = System.currentTimeMillis();
            long dur = curTime - lastBackPress;
            // On a second press within 3000 ms, finish also clears IconCache before the junk rules
            // are cleared and a GC is requested. Otherwise a toast is shown and the time recorded,
            // as in FlashLightActivity.
            if (dur > 0 && dur < 3000) {
                try {
                    finish();
                    JunkRules.clearRules();
                    System.gc();
                } catch (Exception e) {
                }
            } else {
                Toast.makeText(this, R.string.again_press_exit, Toast.LENGTH_SHORT).show();
                lastBackPress = curTime;
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
