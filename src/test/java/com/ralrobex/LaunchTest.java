/*
 * Checks that the launch path through AppStart.launch ends on MainActivity and that its view
 * pager's adapter holds three pages.
 */
package com.ralrobex;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.cleaner.booster.speed.junk.memory.R;
import com.ralrobex.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchReachesMainWithThreeTabs() throws Exception {
        Activity activity = AppStart.launch();
        assertTrue(activity instanceof MainActivity);
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
    }
}
