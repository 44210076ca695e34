/*
 * Starts MainActivity through Robolectric and checks the pages laid over the home screen. One test
 * covers the what's-new page that is present after a fresh start. The other covers the remove-ads
 * page opened from its home button, with a purchase flow that never completes. The back helper
 * sends a back key-down and drains the main looper, so fragment changes and toasts have run before
 * each assertion.
 */
package com.jalralin.instashot.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.jalralin.instashot.MainActivity;
import com.jalralin.instashot.StaticState;
import com.jalralin.instashot.billing.BillingPrefs;
import com.jalralin.instashot.fragment.utils.FragmentFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import videoeditor.videomaker.videostars.starvideos.R;

/** The pages over the home screen: what's new on a first start, remove ads from its button. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
    private MainActivity main;

    @Before
    public void setUp() {
        StaticState.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Letting a second of main-looper time pass runs the delayed work queued during startup,
        // such as adding the what's-new page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void back() {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Without draining the looper, the fragment removal or toast the key triggers would not
        // have happened yet.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void whatsNewShowsOnceAndItsButtonClosesIt() {
        WhatNewsFragment page = (WhatNewsFragment) FragmentFactory.findFragment(main, WhatNewsFragment.class);
        assertTrue(page.isAdded());
        TextView next = page.getView().findViewById(R.id.new_feature_btn);
        assertEquals(main.getString(R.string.try_new), next.getText().toString());
        next.performClick();
        ShadowLooper.idleMainLooper();
        // The button's click removes the page once the looper has run.
        assertNull(FragmentFactory.findFragment(main, WhatNewsFragment.class));
        back();
        // With no page left over home, back shows the exit tip toast instead of closing something.
        assertEquals(main.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeAdsShowsThePriceAndTheUnpaidFlowLeavesVipOff() {
        // The first back closes the what's-new page a fresh start shows, so the home screen's
        // remove-ads button is reachable.
        back();
        main.findViewById(R.id.remove_ads_btn).performClick();
        ShadowLooper.idleMainLooper();
        RemoveAdsFragment page = (RemoveAdsFragment) FragmentFactory.findFragment(main, RemoveAdsFragment.class);
        TextView price = page.getView().findViewById(R.id.remove_ads_price_text);
        // The price is the remove_ads_buy string formatted with "$2.99".
        assertEquals(main.getString(R.string.remove_ads_buy, "$2.99"), price.getText().toString());
        page.getView().findViewById(R.id.remove_ads_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Pressing buy without a completed payment must not turn VIP on.
        assertFalse(BillingPrefs.isVip(main));
        page.getView().findViewById(R.id.fab_action_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(FragmentFactory.findFragment(main, RemoveAdsFragment.class));
        main.findViewById(R.id.remove_ads_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Closing the page does not stop the home button from opening it again.
        assertTrue(FragmentFactory.findFragment(main, RemoveAdsFragment.class).isAdded());
    }
}
