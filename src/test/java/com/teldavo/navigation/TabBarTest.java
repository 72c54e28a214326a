/*
 * Checks tab bars under Robolectric: the default tab, bottom and top layouts, and push-or-pop of
 * the whole bar. It also checks each tab's own stack and back order, screens skipped inside a tab,
 * and root pops and root changes, both on the shown tab and on a hidden tab when it is next
 * selected.
 */
package com.teldavo.navigation;

import static com.teldavo.navigation.MainStackTest.idle;
import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import teldavo.citnavigationlib.R;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TabBarTest {

    private final CITActivity activity = Robolectric.setupActivity(CITActivity.class);
    /**
     * Set as the root of tab 2, so the test can check that this same instance, not a copy, is
     * shown.
     */
    private final CITFragment ownRoot = new CITFragment();

    // tabs with the roots "a", "b" and "c" (the last with its own fragment); tab 1 selected
    private CITTabBarDetails tabBar(int alignment) {
        ArrayList<TabSpecDetails> tabs = new ArrayList<>();
        for (String name : new String[] {"a", "b", "c"}) {
            TabSpecDetails tab = new TabSpecDetails();
            tab.setLayoutName(name);
            // Titles are the upper-case layout names and serve as the tab indicators.
            tab.setTitle(name.toUpperCase());
            tabs.add(tab);
        }
        tabs.get(2).setFragment(ownRoot);
        CITTabBarDetails details = new CITTabBarDetails();
        details.setListTabSpecDetails(tabs);
        details.setTabBarAlignment(alignment);
        details.setDefaultSelectedTab(1);
        return details;
    }

    private void select(int tab) {
        // Selecting through the host runs the tab-change listener, as a tap on a tab would.
        activity.getTabHost().setCurrentTab(tab);
        idle();
    }

    private void pushInsideTab(String layoutName, String prevFragmentTag, boolean addToStack) {
        activity.pushInsideTab(layoutName, null, null, prevFragmentTag, addToStack);
        idle();
    }

    private String shown() {
        return activity.getCurrentFragment().getTag();
    }

    @Test
    public void tabBarShowsTheDefaultTabAndTabsChangeWithoutAnimation() {
        // Pushed with no previous tag and no back-stack entry, so the bar is the activity's first
        // screen.
        activity.pushTabBar(tabBar(0), null, false);
        idle();
        FragmentTabHost tabHost = activity.getTabHost();
        assertSame(tabHost, activity.findViewById(android.R.id.tabhost));
        // Alignment 0 uses the "bottom_tabbar" layout, which is also the bar's tag.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("bottom_tabbar"));
        assertEquals(1, tabHost.getCurrentTab());
        assertEquals(3, activity.getListTabSpec().size());
        Fragment root = activity.getTabContainer(1).getChildFragmentManager().findFragmentById(R.id.cit_tab_container);
        assertSame(root, activity.getCurrentFragment());
        assertEquals("b", root.getTag());
        // Tab roots get the "cit-tab-content" type, so their onResume sets them as current.
        assertEquals("cit-tab-content", ((CITFragment) root).getFragmentScreenType());

        select(2);
        assertSame(ownRoot, activity.getCurrentFragment());
        // A tab change turns off transitions: the next animation asked for has zero length.
        assertTrue(CITActivity.disableAnimation);
        assertEquals(0, ownRoot.onCreateAnimation(0, false, R.anim.exit).getDuration());

        // the tab bar was pushed first without a back stack entry: back at a tab root exits
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void topTabBarHasItsTabsAboveTheContent() {
        activity.pushTabBar(tabBar(1), null, false);
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("top_tabbar"));
        assertEquals("b", activity.getTabContainer(1).getChildFragmentManager().findFragmentById(R.id.cit_tab_container).getTag());
        ViewGroup bar = (ViewGroup) activity.findViewById(android.R.id.tabs).getParent();
        // In the top layout the tabs come before the content in their parent.
        assertTrue(bar.indexOfChild(bar.findViewById(android.R.id.tabs))
                < bar.indexOfChild(bar.findViewById(android.R.id.tabcontent)));
    }

    @Test
    public void pushTabBarButPopIfLoadedReturnsToTheTabBarInTheHistory() {
        activity.push("a", null, null, null, true, true, null);
        idle();
        // The bar is not on the stack yet, so it is pushed, adding a second entry.
        activity.pushTabBarButPopIfLoaded(tabBar(0), "a", true);
        idle();
        assertEquals("b", shown());
        // Naming "bottom_tabbar" as the previous tag makes this push's entry name the tab bar.
        activity.push("d", null, null, "bottom_tabbar", true, true, null);
        idle();
        assertEquals(3, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.pushTabBarButPopIfLoaded(tabBar(0), "d", true);
        idle();
        // The bar is already on the stack, so it is popped back to: 3 entries become 2 and tab 1's
        // root shows again.
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("b", shown());
    }

    @Test
    public void eachTabKeepsItsOwnStackAndBackPopsItFirst() {
        activity.push("a", null, null, null, true, true, null);
        idle();
        activity.pushTabBar(tabBar(0), "a", true);
        idle();
        // Pushes "d" on tab 1's own stack, over its root "b"; the main stack is unchanged.
        pushInsideTab("d", "b", true);
        assertEquals("d", shown());
        assertSame(activity.getTabContainer(1).getChildFragmentManager(), activity.getFragmentManagerCIT());
        select(0);
        assertEquals("a", shown());
        select(1);
        // Each tab keeps its stack while hidden, so tab 1 still shows "d".
        assertEquals("d", shown());
        activity.onBackPressed();
        idle();
        // Back pops the shown tab's own stack first.
        assertEquals("b", shown());
        activity.onBackPressed();
        idle();
        assertEquals("a", shown());
        // At the tab root, back pops the main stack, which removes the tab bar and shows "a".
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("bottom_tabbar"));
    }

    @Test
    public void insideATabLoadedScreensArePoppedToAndScreensNotKeptAreSkipped() {
        activity.pushTabBar(tabBar(0), null, false);
        idle();
        pushInsideTab("d", "b", true);
        pushInsideTab("c", "d", true);
        // "d" is already on the tab's stack, so it is popped back to and "c" goes away.
        activity.pushInsideTabButPopIfLoaded("d", null, null, "c", true, true);
        idle();
        assertEquals("d", shown());
        // This push leaves "d" without stack, so the next back press shows "d", which pops once
        // more to the root "b".
        pushInsideTab("a", "d", false);
        activity.onBackPressed();
        idle();
        assertEquals("b", shown());
    }

    @Test
    public void popRootViewControllerShowsTheTabRootNowOrWhenNextSelected() {
        activity.pushTabBar(tabBar(0), null, false);
        idle();
        pushInsideTab("d", "b", true);
        pushInsideTab("c", "d", true);
        // Tab 1 is shown, so its stack is cleared at once, back to the root.
        activity.popRootViewController(1);
        idle();
        assertEquals("b", shown());

        pushInsideTab("d", "b", true);
        select(0);
        // Tab 1 is hidden here, so the pop is kept and done when the tab is next shown.
        activity.popRootViewController(1);
        select(1);
        assertEquals("b", shown());
    }

    @Test
    public void changeRootViewControllerReplacesTheTabRootNowOrWhenNextSelected() {
        activity.pushTabBar(tabBar(0), null, false);
        idle();
        pushInsideTab("d", "b", true);
        // On the shown tab the root is replaced at once, and the screen pushed on it goes away.
        activity.changeRootViewController(1, null, "c");
        idle();
        assertEquals("c", shown());

        select(0);
        select(1);
        // Tab 0 is hidden, so the change waits in its container until it is selected.
        activity.changeRootViewController(0, null, "d");
        select(0);
        assertEquals("d", shown());
        assertEquals("d", activity.getListTabSpec().get(0).getLayoutName());
        // The tab list holds the new root, and the tab's own stack is left empty under it.
        assertEquals(0, activity.getTabContainer(0).getChildFragmentManager().getBackStackEntryCount());
    }
}
