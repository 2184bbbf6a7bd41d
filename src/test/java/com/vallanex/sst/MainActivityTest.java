/*
 * Checks MainActivity's bottom navigation. Each tab shows its own fragment under a fixed tag and
 * hides the previous one, and returning to a tab reuses the same fragment instance. After state is
 * saved and a new activity is built from it, the restored fragments are reused, not added again,
 * and home is not hidden.
 */
package com.vallanex.sst;

import android.os.Bundle;

import com.vallanex.sst.mvvm.fragment.CollectFragment;
import com.vallanex.sst.mvvm.fragment.HomeFragment;
import com.vallanex.sst.mvvm.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    @Test
    public void tabsSwitchFragmentsAndKeepThemAcrossRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Fragments are added after setup, so each lookup waits for its tag.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("mHomeFragment") != null);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("mHomeFragment");
        assertTrue(home.isVisible());

        activity.mBinding.mBottomNavigationView.selectTab(1);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("mCollectFragment") != null);
        CollectFragment collect = (CollectFragment) activity.getSupportFragmentManager().findFragmentByTag("mCollectFragment");
        assertTrue(collect.isVisible());
        assertTrue(home.isHidden());

        // Tab 2 adds the fragment tagged mMineFragment and hides collect.
        activity.mBinding.mBottomNavigationView.selectTab(2);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("mMineFragment") != null);
        assertTrue(collect.isHidden());
        activity.mBinding.mBottomNavigationView.selectTab(0);
        waitFor(home::isVisible);
        // Going back to tab 0 shows the first HomeFragment again, not a new one.
        assertSame(home, activity.getSupportFragmentManager().findFragmentByTag("mHomeFragment"));

        Bundle state = new Bundle();
        // State is saved before the controller is torn down, and a second controller is set up
        // from that bundle.
        controller.saveInstanceState(state).pause().stop().destroy();
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        waitFor(() -> restored.getSupportFragmentManager().findFragmentByTag("mMineFragment") != null);
        // the restored fragments are reused, not added a second time
        assertEquals(1, restored.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyFragment).count());
        assertEquals(1, restored.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).count());
        // Home was the selected tab when state was saved, so it is not hidden after the rebuild.
        assertFalse(restored.getSupportFragmentManager().findFragmentByTag("mHomeFragment").isHidden());
    }
}
