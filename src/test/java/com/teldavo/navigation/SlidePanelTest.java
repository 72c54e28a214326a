/*
 * Checks sliding panels under Robolectric: the menu's mode for one or two panels, which screen
 * each panel shows and where, how content and action bar move when a panel opens, back and exit
 * closing it, and each panel's own stack. Swipes are sent as raw touch events through the window,
 * and the looper is run after each step.
 */
package com.teldavo.navigation;

import static com.teldavo.navigation.MainStackTest.idle;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import teldavo.citnavigationlib.R;

@RunWith(RobolectricTestRunner.class)
public class SlidePanelTest {

    // an app's activity that counts the left menu's openings and closings
    public static class MenuActivity extends CITActivity {
        int opened, closed;

        @Override
        public void onLeftMenuOpened() {
            opened++;
        }

        @Override
        public void onLeftMenuClosed() {
            closed++;
        }
    }

    /**
     * Built through the subclass so its counters see the menu callbacks; being static, it can be
     * created without a test instance.
     */
    private final MenuActivity activity = Robolectric.setupActivity(MenuActivity.class);

    /**
     * Each panel is 260 wide in units of a 320-wide screen, which getPercentage turns into pixels
     * for the check below.
     */
    private CITSlidePanelDetails panel(int type, String layoutName, boolean swipe) {
        CITSlidePanelDetails details = new CITSlidePanelDetails();
        details.setSlidePanelType(type);
        details.setLayoutName(layoutName);
        details.setSwipeEnable(swipe);
        details.setSlideWidth(260);
        details.setShadowWidth(10);
        details.setShadowDrawable(new ColorDrawable(Color.GRAY));
        details.setFadeDegree(0.35f);
        return details;
    }

    private void start(CITSlidePanelDetails... panels) {
        // A main screen "a" is pushed first, so the panels slide beside a content screen.
        activity.push("a", null, null, null, true, true, null);
        if (panels.length == 1) {
            activity.pushSlidePanel(panels[0]);
        } else {
            activity.pushSlidePanel(panels[0], panels[1]);
        }
        idle();
    }

    private void swipe(float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        // Only a down and an up event, 50 ms apart, with no move events between them.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, 100, 0));
        idle();
    }

    // how many pixels of the view stay on screen
    private int visible(View view) {
        // If the view's left edge is on screen, the visible part runs from it to the window's
        // right edge; otherwise it is the part past the left edge. For example, with a 1000-pixel
        // window, a view at x 300 shows 700 pixels, and a 1000-wide view at x -300 also shows 700.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int width = activity.getWindow().getDecorView().getWidth();
        return location[0] >= 0 ? width - location[0] : location[0] + view.getWidth();
    }

    @Test
    public void leftPanelOpensBesideTheContentAndBackClosesIt() {
        start(panel(0, "left_menu", true));
        SlidingMenu menu = activity.getSlidingMenu();
        assertEquals(SlidingMenu.LEFT, menu.getMode());
        CITLeftSlideContainer container = activity.getLeftSliderContainer();
        // The container fragment has the id of its panel's view; its own child manager holds the
        // panel's screens in R.id.cit_left_slide_container.
        assertEquals(R.id.cit_left_slide_view, container.getId());
        Fragment left = container.getChildFragmentManager().findFragmentById(R.id.cit_left_slide_container);
        // The first screen of the panel is tagged with the panel's layout name.
        assertEquals("left_menu", left.getTag());
        assertSame(left, activity.getLeftSideFragment());
        assertEquals("a", activity.getCurrentFragment().getTag());

        // A rightward swipe from near the left edge opens the left panel.
        swipe(10, 200);
        assertTrue(menu.isMenuShowing());
        assertEquals(1, activity.opened);
        // The content frame slides right by the panel width, so the part left on screen is the
        // width getPercentage gives for 260.
        assertEquals(activity.getPercentage(260), visible(activity.findViewById(R.id.cit_activity_framecontent)));
        // slideWithActionBar was left false, so the action bar stays whole on screen.
        assertEquals(activity.getWindow().getDecorView().getWidth(), visible(activity.findViewById(R.id.action_bar)));
        // Back closes an open menu first and does not reach the screen stack, so the activity
        // keeps running.
        activity.onBackPressed();
        assertFalse(menu.isMenuShowing());
        assertEquals(1, activity.closed);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withSwipeOffASwipeOpensNothing() {
        start(panel(0, "left_menu", false));
        swipe(10, 200);
        assertFalse(activity.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void rightPanelSlidesWithTheActionBar() {
        CITSlidePanelDetails right = panel(1, "right_menu", true);
        right.setSlideWithActionBar(true);
        start(right);
        assertEquals(SlidingMenu.RIGHT, activity.getSlidingMenu().getMode());
        assertEquals("right_menu", activity.getRightSideFragment().getTag());
        assertEquals(R.id.cit_right_slide_view, activity.getRightSliderContainer().getId());
        // A leftward swipe opens the right panel.
        swipe(200, 10);
        assertTrue(activity.getSlidingMenu().isMenuShowing());
        assertEquals(0, activity.opened);
        // With slideWithActionBar set, the action bar moves with the content, leaving the same
        // width on screen as the content frame in the left panel test.
        assertEquals(activity.getPercentage(260), visible(activity.findViewById(R.id.action_bar)));
    }

    @Test
    public void bothPanelsOpenAndPushingThemAgainReplacesThem() {
        start(panel(0, "left_menu", true), panel(1, "right_menu", true));
        SlidingMenu menu = activity.getSlidingMenu();
        // Two panels give one menu in LEFT_RIGHT mode, with the right panel as its secondary menu.
        assertEquals(SlidingMenu.LEFT_RIGHT, menu.getMode());
        assertEquals(R.id.cit_right_slide_view, activity.getRightSliderContainer().getId());
        // The right panel's screen sits in its container's frame, like the left one.
        assertEquals(R.id.cit_right_slide_container, ((View) activity.getRightSideFragment().getView().getParent()).getId());
        swipe(200, 10);
        assertTrue(menu.isSecondaryMenuShowing());
        activity.onBackPressed();
        assertFalse(menu.isSecondaryMenuShowing());
        swipe(10, 200);
        assertTrue(menu.isMenuShowing());

        CITLeftSlideContainer before = activity.getLeftSliderContainer();
        // Pushing panels again builds new containers, each showing the first screen of its new
        // details.
        activity.pushSlidePanel(panel(0, "left_two", true), panel(1, "d", true));
        idle();
        assertNotSame(before, activity.getLeftSliderContainer());
        assertEquals("left_two", activity.getLeftSideFragment().getTag());
        assertEquals("d", activity.getRightSideFragment().getTag());
    }

    @Test
    public void screensPushedInsideAPanelKeepItsOwnStack() {
        start(panel(0, "left_menu", true), panel(1, "right_menu", true));
        // Side 0 is the left panel; the screen is pushed on that panel's own child stack.
        activity.pushInsideSlidePanel(0, "left_two", null, null, "left_menu", true);
        idle();
        assertEquals("left_two", activity.getLeftSideFragment().getTag());
        activity.pushInsideSlidePanel(0, "left_three", null, null, "left_two", true);
        idle();
        // Pops the left panel back to the screen tagged "left_two".
        activity.popSlidePanelScreen(0, "left_two");
        idle();
        assertEquals("left_two", activity.getLeftSideFragment().getTag());
        activity.pushInsideSlidePanel(0, "b", null, null, "left_two", false);
        idle();
        assertEquals("b", activity.getLeftSideFragment().getTag());
        // Each panel keeps its own entries, here one for the left panel.
        assertEquals(1, activity.getLeftSliderContainer().getChildFragmentManager().getBackStackEntryCount());
        // A null tag pops the panel back to its first screen.
        activity.popSlidePanelScreen(0, null);
        idle();
        assertEquals("left_menu", activity.getLeftSideFragment().getTag());

        activity.pushInsideSlidePanel(1, "c", null, null, "right_menu", true);
        idle();
        assertEquals("c", activity.getRightSideFragment().getTag());
        activity.popSlidePanelScreen(1, null);
        idle();
        assertEquals("right_menu", activity.getRightSideFragment().getTag());
        // Pushing and popping inside panels leaves the main screen as it was.
        assertEquals("a", activity.getCurrentFragment().getTag());
    }

    @Test
    public void exitClosesAnOpenMenuAndFinishes() {
        start(panel(0, "left_menu", true));
        // The menu is opened in code, with animation, before the exit.
        activity.getSlidingMenu().toggle(true);
        activity.exitFromApplication();
        assertFalse(activity.getSlidingMenu().isMenuShowing());
        // Exit closes the menu and also finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
