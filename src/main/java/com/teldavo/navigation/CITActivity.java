package com.teldavo.navigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import teldavo.citnavigationlib.R;

import java.util.ArrayList;

/**
 * This is the base Activity class. This is the first screen controller which manages all other child-controllers
 */
public class CITActivity extends AppCompatActivity implements INavigationCIT {

    /**
     * Installs the root FrameLayout that every activity-level push and tab bar push replaces into,
     * through its id cit_activity_framecontent; a transaction targeting that id before this runs
     * has no container view to attach to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set the base root layout for CIT activity
        FrameLayout frameLayout = new FrameLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(params);
        frameLayout.setBackgroundColor(Color.WHITE);
        // The id is what push, pushTabBar and pushTabBarButPopIfLoaded pass to replace; without it
        // those transactions cannot find their container.
        frameLayout.setId(R.id.cit_activity_framecontent);
        this.setContentView(frameLayout);
    }

    /**
     * Created lazily by the first pushSlidePanel call and reused afterwards; it stays null when no
     * panel was ever pushed, which onBackPressed and exitFromApplication check before touching it.
     */
    private SlidingMenu menu;

    /**
     * Activity back stack size expected after the latest push or pushTabBarButPopIfLoaded, that is
     * the count before the commit plus one; above 1 it lets the screen being left become a back
     * stack listener.
     */
    private int supportFMPrevCount;
    /**
     * currentFragment is whichever screen last reported itself through setCurrentFragment; its
     * screen type steers getFragmentManagerCIT and popBackStack, and push treats it as the screen
     * being left. The two side fragments are only stored and returned.
     */
    private Fragment currentFragment, leftSideFragment, rightSideFragment;
    private FragmentTabHost fragmentTabHost;
    /**
     * Spec list taken from the tab bar details by pushTabBar or pushTabBarButPopIfLoaded; while it
     * is null or empty the tab methods skip their work. updateTabChildTabManager replaces its
     * entries in place.
     */
    private ArrayList<TabSpecDetails> listTabSpec;
    /**
     * Last FragmentManager chosen by getFragmentManagerCIT or stored by pushInsideTab;
     * getFragmentManagerCIT returns it unchanged when the current screen is tab content but no tab
     * container can be resolved.
     */
    private FragmentManager tabFragmentManager;
    /**
     * Tab bar configuration from the latest tab bar push; its alignment selects the tag that
     * getTabContainer looks up.
     */
    private CITTabBarDetails tabBarDetails;
    /**
     * Reference width, on the same scale as a panel's slide width, from which getPercentage scales
     * to the real display width.
     */
    public static int BASE_WIDTH = 320;

    /**
     * Turns a panel's slide width, given on the BASE_WIDTH scale, into pixels of the display width
     * left over, the value handed to setBehindOffset. Example with BASE_WIDTH 320 on a 1080 px
     * wide display: slideWidth 240 becomes 320 - 240 = 80, and 80 * 1080 / 320 = 270 px.
     * Multiplying before dividing keeps integer division from truncating the ratio to zero.
     */
    public int getPercentage(int slideWidth)
    {
        slideWidth = BASE_WIDTH - slideWidth;

        Display display = getWindowManager().getDefaultDisplay();

        // Display.getSize exists only from HONEYCOMB_MR2; older releases fall through to the
        // deprecated getWidth below, which is scaled the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            Point size = new Point();

            display.getSize(size);

            int width = size.x;

            return (slideWidth * width / BASE_WIDTH);

        }

        return (slideWidth * display.getWidth() / BASE_WIDTH);
    }

    /**
     * Builds a single side panel: type 0 puts a left menu and type 1 a right menu into the shared
     * SlidingMenu, and loads a CITLeftSlideContainer or CITRightSlideContainer into it under a
     * fixed tag that popSlidePanelScreen, pushInsideSlidePanel and the container getters search
     * for. Any other type still configures and attaches the menu but adds no menu view and no
     * container. The replace is committed asynchronously, so the container cannot be found by its
     * tag until that transaction has run.
     */
    public void pushSlidePanel(CITSlidePanelDetails citSlidePanelDetails){
        // Logic for sliding menu
        // If menu locatio is left then same  left side container (frame layout)
        // will create everytime, until we
        // are not removing static container id, it will automatically override previous left container or right container.

        // Create 'SlidingMenu' if not created
        if(menu == null){
            menu = newSlidingMenu();
        }


        // Swiping the content opens the menu only when the details allow swipe; TOUCHMODE_NONE
        // turns swiping it open off.
        menu.setTouchModeAbove(
                citSlidePanelDetails.isSwipeEnable() ? SlidingMenu.TOUCHMODE_FULLSCREEN: SlidingMenu.TOUCHMODE_NONE);
         menu.setFadeEnabled(true);
         menu.setShadowWidth(citSlidePanelDetails.getShadowWidth());
         menu.setShadowDrawable(citSlidePanelDetails.getShadowDrawable());
        // The offset comes from getPercentage, so the slide width in the details is on the
        // BASE_WIDTH scale, not in pixels.
        menu.setBehindOffset(getPercentage(citSlidePanelDetails.getSlideWidth()));
        menu.setFadeDegree(citSlidePanelDetails.getFadeDegree());
        // SLIDING_WINDOW moves the whole window including the action bar, SLIDING_CONTENT moves
        // only the content below it.
        menu.attachToActivity(this,
                citSlidePanelDetails.isSlideWithActionBar() ? SlidingMenu.SLIDING_WINDOW: SlidingMenu.SLIDING_CONTENT);
        FrameLayout frameLayout = new FrameLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(params);
        frameLayout.setBackgroundColor(Color.WHITE);

        // panel type 0: left
        if(citSlidePanelDetails.getSlidePanelType() == 0) {
            frameLayout.setId(R.id.cit_left_slide_view);
            menu.setMode(SlidingMenu.LEFT);

            menu.setMenu(frameLayout);
            // create left slide frame layout with Id
            Bundle bundleLeftSide = new Bundle();
            // Arguments carried by the container: the screen type marks it as left panel content
            // and layout_name names its first screen.
            bundleLeftSide.putString("cit-screen-type",
                    "left-slide-content");
            bundleLeftSide.putString("layout_name", citSlidePanelDetails
                    .getLayoutName());
            CITLeftSlideContainer citLeftSlideContainer = new CITLeftSlideContainer();
            citLeftSlideContainer.setCustomLeftSlideFragment(citSlidePanelDetails.getSidePanelFragment());
            citLeftSlideContainer.setLeftSlidePanelDetails(citSlidePanelDetails);
            citLeftSlideContainer.setArguments(bundleLeftSide);
            // The container is added with no back stack entry, so it is not part of the back stack
            // history and the back key does not pop it.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.cit_left_slide_view, citLeftSlideContainer, "cit_slide_left_container")
                    .commit();
        }

        // panel type 1: right
        if(citSlidePanelDetails.getSlidePanelType() == 1) {
            frameLayout.setId(R.id.cit_right_slide_view);
            menu.setMode(SlidingMenu.RIGHT);

            menu.setMenu(frameLayout);
            // create right slide frame layout with Id
            Bundle bundleRightSide = new Bundle();
            bundleRightSide.putString("cit-screen-type",
                    "right-slide-content");
            bundleRightSide.putString("layout_name", citSlidePanelDetails
                    .getLayoutName());
            CITRightSlideContainer citRightSlideContainer = new CITRightSlideContainer();
            citRightSlideContainer.setCustomRightSlideFragment(citSlidePanelDetails.getSidePanelFragment());
            citRightSlideContainer.setRightSlidePanelDetails(citSlidePanelDetails);
            citRightSlideContainer.setArguments(bundleRightSide);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.cit_right_slide_view, citRightSlideContainer, "cit_slide_right_container")
                    .commit();
        }
    }

    /**
     * Two-panel variant: the left details configure the shared menu as a whole (touch mode,
     * shadow, offset, fade degree, attach mode), while the right details supply only the right
     * container's layout name, fragment and details. The menu runs in LEFT_RIGHT mode with the
     * left frame as primary menu and the right frame as secondary menu, each holding its tagged
     * container.
     */
    public void pushSlidePanel(CITSlidePanelDetails leftSlidePanelDetails,
                               CITSlidePanelDetails rightSlidePanelDetails){
        // Logic for sliding menu
        // If menu locatio is left then same  left side container (frame layout)
        // will create everytime, until we
        // are not removing static container id, it will automatically override previous left container or right container.

        // Create 'SlidingMenu' if not created
        if(menu == null){
            menu = newSlidingMenu();
        }

        menu.setTouchModeAbove(
                leftSlidePanelDetails.isSwipeEnable() ? SlidingMenu.TOUCHMODE_FULLSCREEN: SlidingMenu.TOUCHMODE_NONE);
        menu.setShadowWidth(leftSlidePanelDetails.getShadowWidth());
        menu.setShadowDrawable(leftSlidePanelDetails.getShadowDrawable());
        menu.setBehindOffset(getPercentage(leftSlidePanelDetails.getSlideWidth()));
        menu.setFadeDegree(leftSlidePanelDetails.getFadeDegree());
        menu.attachToActivity(this,
                leftSlidePanelDetails.isSlideWithActionBar() ? SlidingMenu.SLIDING_WINDOW: SlidingMenu.SLIDING_CONTENT);
        FrameLayout frameLayout = new FrameLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(params);
        frameLayout.setBackgroundColor(Color.WHITE);
        frameLayout.setId(R.id.cit_left_slide_view);
        menu.setMode(SlidingMenu.LEFT_RIGHT);
        menu.setMenu(frameLayout);

        // create left slide frame layout with Id
        Bundle bundleLeftSide = new Bundle();
        bundleLeftSide.putString("cit-screen-type",
                "left-slide-content");
        bundleLeftSide.putString("layout_name", leftSlidePanelDetails
                .getLayoutName());
        CITLeftSlideContainer citLeftSlideContainer = new CITLeftSlideContainer();
        citLeftSlideContainer.setCustomLeftSlideFragment(leftSlidePanelDetails.getSidePanelFragment());
        citLeftSlideContainer.setLeftSlidePanelDetails(leftSlidePanelDetails);
        citLeftSlideContainer.setArguments(bundleLeftSide);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.cit_left_slide_view, citLeftSlideContainer, "cit_slide_left_container")
                .commit();


        // create right frame layout
        frameLayout = new FrameLayout(this);
        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(params);
        frameLayout.setBackgroundColor(Color.WHITE);
        frameLayout.setId(R.id.cit_right_slide_view);
        // The secondary menu is the right-hand side in LEFT_RIGHT mode; the right container loaded
        // into it is found later by its tag.
        menu.setSecondaryMenu(frameLayout);

        // create right slide frame layout with Id
        Bundle bundleRightSide = new Bundle();
        bundleRightSide.putString("cit-screen-type",
                "right-slide-content");
        bundleRightSide.putString("layout_name", rightSlidePanelDetails
                .getLayoutName());
        CITRightSlideContainer citRightSlideContainer = new CITRightSlideContainer();
        citRightSlideContainer.setCustomRightSlideFragment(rightSlidePanelDetails.getSidePanelFragment());
        citRightSlideContainer.setRightSlidePanelDetails(rightSlidePanelDetails);
        citRightSlideContainer.setArguments(bundleRightSide);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.cit_right_slide_view, citRightSlideContainer, "cit_slide_right_container")
                .commit();

    }

    /**
     * Pops screens from a side panel's child stack, not from the activity stack: mode 0 selects
     * the left container, any other value the right one. The pop is asynchronous and nothing
     * happens when the container has not been added yet. Example: with child entries named "home"
     * then "list", tag "list" pops only the top entry while tag "home" pops both.
     */
    public void popSlidePanelScreen(@CITNavigationConstants.SlidePanelMode int slidePanelMode, String tag){
        // if slide panel mode is left then pop content for left screen.
        if(slidePanelMode == 0){
            CITFragment leftSideViewController = (CITFragment) getSupportFragmentManager()
                    .findFragmentByTag("cit_slide_left_container");
            if (leftSideViewController != null) {
                FragmentManager fragmentManager = leftSideViewController.getChildFragmentManager();
                // Pops the entry named tag and all above it, as pop(tag) does; a null tag pops every
                // entry of the side container's child stack, returning it to its first content.
                fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } else {
            CITFragment rightSideViewController = (CITFragment) getSupportFragmentManager()
                    .findFragmentByTag("cit_slide_right_container");
            if (rightSideViewController != null){
                FragmentManager fragmentManager =rightSideViewController.getChildFragmentManager();
                fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    // A sliding menu that hands the left menu's opening and closing on to onLeftMenuOpened() and
    // onLeftMenuClosed(); in RIGHT mode its menu is on the right.
    private SlidingMenu newSlidingMenu(){
        // The listeners read this final local at callback time, so a later setMode from
        // pushSlidePanel changes whether they forward events; in LEFT and LEFT_RIGHT modes both
        // hooks are called.
        final SlidingMenu slidingMenu = new SlidingMenu(this);
        slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                if (slidingMenu.getMode() != SlidingMenu.RIGHT) {
                    onLeftMenuOpened();
                }
            }
        });
        slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                if (slidingMenu.getMode() != SlidingMenu.RIGHT) {
                    onLeftMenuClosed();
                }
            }
        });
        return slidingMenu;
    }

    /**
     * Empty hook for subclasses, called when the primary menu has opened in any mode other than
     * RIGHT.
     */
    public void onLeftMenuOpened(){

    }

    /**
     * Empty hook for subclasses, called when the primary menu has closed in any mode other than
     * RIGHT.
     */
    public void onLeftMenuClosed(){

    }

    /**
     * Shows a screen inside a side panel by replacing the content area of the left or right
     * container with the fragment, tagged layoutname, on the container's child FragmentManager.
     * Nothing happens when the container is not added yet. With addToStack the new entry is named
     * prevFragmentTag and the previous screen stays below it; without it the top entry is popped
     * first and its name reused, so the new screen takes the previous one's place in the history.
     */
    public void pushInsideSlidePanel(@CITNavigationConstants.SlidePanelMode int slidePanelMode, @NonNull String layoutname,
                             @Nullable CITFragment fragment,
                             @Nullable Bundle bundleArguments, @Nullable String prevFragmentTag,
                             boolean addToStack){


        // get the left or right slide panel container
        CITFragment slidePanelViewController = (CITFragment) getSupportFragmentManager().findFragmentByTag(
                ((0 == slidePanelMode) ?
                        "cit_slide_left_container" : "cit_slide_right_container"));

        if(slidePanelViewController != null) {
            FragmentManager slidePanelFragmentManager = slidePanelViewController.getChildFragmentManager();
            // A null fragment is replaced by a plain CITFragment configured only through the
            // details and arguments set below.
            if (fragment == null) {
                fragment = new CITFragment();
            }

            // The new screen takes the panel details of the container it is shown in.
            if(0 == slidePanelMode){
                fragment.setLeftSlidePanelDetails(slidePanelViewController.getLeftSlidePanelDetails());
            } else {
                fragment.setRightSlidePanelDetails(slidePanelViewController.getRightSlidePanelDetails());
            }

            // Argument precedence: the passed bundle, else the fragment's own arguments, else a
            // new bundle; a passed bundle replaces the fragment's existing arguments rather than
            // merging with them.
            if (bundleArguments == null && fragment.getArguments() != null) {
                bundleArguments = fragment.getArguments();
            } else if (bundleArguments == null) {
                bundleArguments = new Bundle();
            }

            if(slidePanelMode == 0) {
                bundleArguments.putString("cit-screen-type",
                        "left-slide-content");
            } else {
                bundleArguments.putString("cit-screen-type",
                        "right-slide-content");
            }

            // layout_name overwrites any value already in the bundle, and the same string is the
            // fragment tag, so lookups by screen name and by tag agree.
            bundleArguments.putString("layout_name", layoutname);
            fragment.setArguments(bundleArguments);

            FragmentTransaction ft = slidePanelFragmentManager.beginTransaction();

            if (slidePanelMode == 0) {
                ft.replace(R.id.cit_left_slide_container, fragment,
                        layoutname);
            } else {
                ft.replace(R.id.cit_right_slide_container, fragment,
                        layoutname);
            }

            fragment.setShouldCall(true);

            if (addToStack) {
                ft.addToBackStack(prevFragmentTag);
            } else {
                // Since we are popping the fragment count and adding new
                // fragment so previous fragment.setShouldCall(false) so
                // that it should remove on-back-stack changed listener.
                int lastIndex = slidePanelFragmentManager.getBackStackEntryCount() - 1;
                // An empty stack gives -1 and skips the lookup; the pop below then removes nothing
                // and the new entry keeps the caller's prevFragmentTag.
                if (lastIndex >= 0) {
                    FragmentManager.BackStackEntry entry = slidePanelFragmentManager.
                            getBackStackEntryAt(lastIndex);
                    if (entry != null) {
                        // Entry names are the prevFragmentTag values used when the entries were
                        // pushed, so the lookup finds the screen that entry led away from.
                        // Example: a top entry named "home" finds the fragment tagged "home", its
                        // tag becomes the new entry's name, and after the swap pop("home") still
                        // returns to it.
                        CITFragment previousFragment = (CITFragment) slidePanelFragmentManager
                                .findFragmentByTag(entry.getName());
                        if (previousFragment != null) {
                            prevFragmentTag = previousFragment.getTag();
                            previousFragment.setShouldCall(false);
                        }
                    }
                }
                // Pops synchronously before the commit, so the replace executes against the screen
                // beneath the popped entry.
                slidePanelFragmentManager.popBackStackImmediate();
                ft.addToBackStack(prevFragmentTag);
            }

            ft.commit();
        }
    }

    /**
     * True for null, empty and whitespace-only text, e.g. "  " is empty after trimming; any other
     * text gives false.
     */
    public static boolean isEmpty(@Nullable final CharSequence str) {
        if (null == str || TextUtils.isEmpty(str.toString().trim()))
            return true;

        return false;
    }
    /**
     * Returns to a screen already in the activity history instead of pushing a duplicate,
     * otherwise pushes. Only when reloadFromStack is set are entries scanned from the bottom; the
     * first whose name equals layoutname ignoring case, whose fragment under that tag exists and
     * reports isAddedToStack, and whose name differs from prevFragmentTag triggers pop(layoutname)
     * and ends the call. That inclusive pop undoes the push that left the screen, so it is shown
     * again; pop tries the current CIT manager before the activity's.
     */
    public void pushButPopIfLoaded(@NonNull String layoutname, @Nullable CITFragment fragment,
                                   Bundle bundleArguments, String prevFragmentTag,
                                   boolean reloadFromStack, boolean addToStack, boolean enableAnimation,
                                   String animationType){
        if (reloadFromStack) {
            // Pop previous duplicate tagged fragment
            int stackCount = getSupportFragmentManager().getBackStackEntryCount();
            FragmentManager.BackStackEntry stackEntry;
            for (int i = 0; i < stackCount; i++) {
                stackEntry = getSupportFragmentManager().getBackStackEntryAt(i);
                if (layoutname.equalsIgnoreCase(stackEntry.getName())) {
                    CITFragment popFragment = (CITFragment) getSupportFragmentManager()
                            .findFragmentByTag(stackEntry.getName());
                    if (popFragment != null && popFragment.isAddedToStack()) {
                        // does not popup same screen from stack.
                        if(!layoutname.equalsIgnoreCase(prevFragmentTag)) {
                            pop(layoutname);
                            return;
                        }
                    }
                }
            }
        }

        push(layoutname, fragment, bundleArguments, prevFragmentTag, addToStack, enableAnimation, animationType);
    }

    /**
     * Logs each tab switch at error level and sets the shared static flag, which push,
     * pushInsideTab and onBackPressed set back to false.
     */
    public void onTabChanged(String tabId){
        Log.e("onTabChanged",tabId);
        disableAnimation = true;
    }

    /**
     * Tab counterpart of pushButPopIfLoaded: the same scan and pop(layoutname) rule, but over the
     * manager getFragmentManagerCIT picks for the current screen, which is the selected tab's
     * child manager for tab content and the activity's otherwise. A null manager skips the scan;
     * whatever is not popped goes to pushInsideTab.
     */
    public void pushInsideTabButPopIfLoaded(@NonNull String layoutname, @Nullable CITFragment fragment,
                                           Bundle bundleArguments, String prevFragmentTag,
                                           boolean reloadFromStack, boolean addToStack) {
        FragmentManager fm = getFragmentManagerCIT();
        if (reloadFromStack && fm != null) {
            // Pop previous duplicate tagged fragment
            int stackCount = fm.getBackStackEntryCount();
            FragmentManager.BackStackEntry stackEntry;
            for (int i = 0; i < stackCount; i++) {
                stackEntry = fm.getBackStackEntryAt(i);
                if (layoutname.equalsIgnoreCase(stackEntry.getName())) {
                    CITFragment popFragment = (CITFragment) fm
                            .findFragmentByTag(stackEntry.getName());
                    if (popFragment != null && popFragment.isAddedToStack()) {
                        // does not popup same screen from stack.
                        if(!layoutname.equalsIgnoreCase(prevFragmentTag)) {
                            pop(layoutname);
                            return;
                        }
                    }
                }
            }
        }
        pushInsideTab(layoutname, fragment, bundleArguments, prevFragmentTag, addToStack);
    }

    /**
     * Returns a tab to its root. For a tab other than the selected one, its container is given the
     * "popToRootViewController" key and the tab's current spec through updateTabSpecDetailsMap;
     * for the selected tab, pop(null) clears the whole stack of the current CIT manager, or of the
     * activity's manager when that pops nothing. tabIndex must be a valid index into the spec
     * list.
     */
    public void popRootViewController(int tabIndex){
        if((getTabHost() != null) && tabBarDetails != null &&
                (getListTabSpec() != null) && !(getListTabSpec().isEmpty())) {

            // get tab container with tab index
            CITTabContainer citTabContainer = getTabContainer(tabIndex);
            TabSpecDetails currentRootTabDetails = getListTabSpec().get(tabIndex);

            // update tab spec for further update.
            if (citTabContainer != null) {
                // is clicked Tab really clicked?
                if (getTabHost().getCurrentTab() != tabIndex) {
                    // then  change the root screen and call total refresh of tab content view
                    citTabContainer.updateTabSpecDetailsMap("popToRootViewController"
                            , currentRootTabDetails);
                }else {
                    pop(null);
                }
            }
        }


    }


    /**
     * Finds the child fragment registered as "cit_tab_container_" plus the index inside the tab
     * bar fragment, e.g. index 2 gives "cit_tab_container_2". For alignments 0 and 1 the tab bar
     * tag chosen here is the one pushTabBar assigned. Null when no tab bar was pushed, the spec
     * list is empty, or nothing with that tag has been added yet.
     */
    @Nullable public CITTabContainer getTabContainer(int tabIndex){
        String tabTag;
        Fragment tabBarViewController;
        if( tabBarDetails != null &&
                (getListTabSpec() != null) && !(getListTabSpec().isEmpty())) {
            // alignment 1: top
            tabTag = (tabBarDetails.getTabBarAlignment() == 1)? "top_tabbar" :
                    "bottom_tabbar";

            tabBarViewController  = getSupportFragmentManager().
                    findFragmentByTag(tabTag);

            if (tabBarViewController != null) {
                Fragment tabContainerNavigationController = tabBarViewController.getChildFragmentManager().findFragmentByTag
                        ("cit_tab_container_" + tabIndex);
                // instanceof is also false for null, so a missing container yields null.
                if(tabContainerNavigationController instanceof CITTabContainer){
                    return (CITTabContainer) tabContainerNavigationController;
                }
            }

        }

        return null;
    }
    /**
     * Swaps a tab's root screen. The spec entry is changed in place (layout name and fragment), so
     * later reads of the spec see the new root. An unselected tab's container gets the
     * "changeRootViewController" update; for the selected tab pop(null) clears the stack and
     * pushInsideTab shows the new root, with the old root name as prevFragmentTag and addToStack
     * false.
     */
    public void changeRootViewController(int tabIndex, @Nullable CITFragment citFragment,
                                         @NonNull String rootViewScreenName){
        // get tab container with tab index
        if((getTabHost() != null) && tabBarDetails != null &&
                !(tabBarDetails.getListTabSpecDetails().isEmpty())) {

            CITTabContainer citTabContainer = getTabContainer(tabIndex);

            TabSpecDetails currentRootTabDetails = tabBarDetails.getListTabSpecDetails().get(tabIndex);
            // Read before the spec is overwritten below; afterwards getLayoutName would return the
            // new name.
            String existingTopScreenName = currentRootTabDetails.getLayoutName();

            // update tab spec for further update.
            if (citTabContainer != null) {
                // update Tab
                currentRootTabDetails.setLayoutName(rootViewScreenName);

                if(citFragment == null) {
                    citFragment = new CITFragment();
                }

                currentRootTabDetails.setFragment(citFragment);

                // is clicked Tab really clicked?
                if (getTabHost().getCurrentTab() != tabIndex) {
                    // then  change the root screen and call total refresh of tab content view
                    citTabContainer.updateTabSpecDetailsMap(
                            "changeRootViewController",currentRootTabDetails);
                } else {
                    pop(null);
                    // When pop(null) has emptied the tab stack, pushInsideTab sees a count of 0
                    // and adds an unnamed entry, so existingTopScreenName is not used as the entry
                    // name in that case.
                    pushInsideTab(rootViewScreenName, citFragment, null, existingTopScreenName, false);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Not updated by pops or by pushTabBar, only by push and pushTabBarButPopIfLoaded.
     */
    public int getSupportFMPrevCount() {
        return supportFMPrevCount;
    }

    /**
     * Shows a screen in the activity's root frame, tagged layoutname, and records a back stack
     * entry named prevFragmentTag, or an unnamed one for the first screen. addToStack governs the
     * screen being left: when false and it is not the first, that screen is marked as not on the
     * stack and registered as a back stack listener. Any exception before the commit, including a
     * failed cast of the current fragment, is printed and the screen is not shown.
     */
    public void push(@NonNull String layoutname, @Nullable CITFragment fragment,
                     @Nullable Bundle bundle, @Nullable String prevFragmentTag,
                     boolean addToStack, boolean enableAnimation, String animationType) {

        try {
            // back stack size after this push
            supportFMPrevCount = getSupportFragmentManager()
                    .getBackStackEntryCount() + 1;

            if (fragment == null) {
                fragment = new CITFragment();
            }

            // Same argument precedence as in pushInsideSlidePanel: passed bundle, then the
            // fragment's own arguments, then a new bundle.
            if (bundle == null && fragment.getArguments() != null) {
                bundle = fragment.getArguments();
            } else if (bundle == null) {
                bundle = new Bundle();
            }

            // Both keys hold the screen name; no cit-screen-type is written here, so a reused
            // bundle keeps whatever screen type it already carries.
            bundle.putString("layout_name", layoutname);
            bundle.putString("cit-normal-content", layoutname);
            fragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


            // Read before the commit, so this is still the screen being left; null means no screen
            // has reported itself yet and the push is handled as the first.
            CITFragment citFragment = (CITFragment) getCurrentFragment();

            // No animation when coming from the bottom or top tab bar
            if("bottom_tabbar".equalsIgnoreCase(prevFragmentTag) ||
                    "top_tabbar".equalsIgnoreCase(prevFragmentTag)){
                enableAnimation = false;
            }
            // Animations need a screen to animate away from; disableAnimation is cleared whenever
            // they are applied.
            if((citFragment != null) &&  enableAnimation) {
                disableAnimation = false;
                ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            }
            ft.replace(R.id.cit_activity_framecontent, fragment, layoutname);

            fragment.setShouldCall(true);
            // For the first screen the new screen itself is also marked as not on the stack.
            if (citFragment == null) {
                // makes if entry stack count 0
                ft.addToBackStack(null);
                fragment.addedToStack(false);
            } else {
                ft.addToBackStack(prevFragmentTag);
            }
            ft.commit();

            // previous screen is not kept on the stack; it listens for back stack changes.
            if (supportFMPrevCount > 1 && citFragment != null && !addToStack) {
                // Example: with two entries before this push the expected count is 3, so the
                // listener is added; on the very first push the count is 1 and it is not.
                citFragment.addedToStack(false);
                getSupportFragmentManager()
                        .addOnBackStackChangedListener(citFragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back first closes whichever sliding menu is open, with animation, and stops there; only with
     * both menus closed, or no menu at all, does it pop a screen.
     */
    @Override
    public void onBackPressed() {
        boolean isSlideMenuOpen = false;
        disableAnimation = false;
        if(getSlidingMenu() != null){
            isSlideMenuOpen =  getSlidingMenu().isMenuShowing() ||
                    getSlidingMenu().isSecondaryMenuShowing();
            if(getSlidingMenu().isMenuShowing()){
                getSlidingMenu().toggle(true);
            }else if(getSlidingMenu().isSecondaryMenuShowing()) {
                getSlidingMenu().toggle(true);
            }
        }

        if(!isSlideMenuOpen){
            popBackStack();
        }
    }

    /**
     * Pops one screen: for tab content the selected tab's child stack is popped first if it has
     * entries; otherwise, or when that pop removes nothing, the activity stack is popped, keeping
     * its last entry.
     */
    public void popBackStack(){
        boolean done = false;
        String screenType = "";
        if(getCurrentFragment() instanceof IFragmentDetails){
            IFragmentDetails fragmentDetails = (IFragmentDetails) getCurrentFragment();
            screenType = fragmentDetails.getFragmentScreenType();
        }
        // Only tab content screens try the tab stack; other screen types, or a current fragment
        // that is null or lacks IFragmentDetails, go straight to the activity stack.
        if("cit-tab-content".equalsIgnoreCase(screenType) && getFragmentManagerCIT() != null){
            // The count check skips the pop on an empty tab stack; popBackStackImmediate returns
            // false when nothing was popped, which also falls through to the activity stack.
            done = getFragmentManagerCIT().getBackStackEntryCount() > 0 && getFragmentManagerCIT().popBackStackImmediate();
        }

        if(!done) {
            // The last remaining activity entry is never popped, since that would leave the empty
            // root frame; the activity finishes instead, as it does with no entry left to pop.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                // With one back stack of parent fragment, you cant
                // still backpress then exit application.
                finish();
            }else {
                getSupportFragmentManager().popBackStackImmediate();
            }
        }

    }

    /**
     * Lollipop added the theme-aware overload; earlier releases use the single-argument form,
     * which applies no theme.
     */
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int resourceId){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            return context.getResources().getDrawable(resourceId,context.getTheme());
        } else {
            return context.getResources().getDrawable(resourceId);
        }
    }

    /**
     * Shows the tab bar fragment in the root frame and makes its details and spec list the
     * activity's tab state, which getTabContainer, pushInsideTab and the root view methods read.
     * Alignment 0 gives the tag "bottom_tabbar", any other value "top_tabbar". Unlike push, no
     * animation is set and a back stack entry is recorded only when addToStack is set.
     */
    public void pushTabBar(CITTabBarDetails citTabBarDetails, @Nullable String prevFragmentTag, boolean addToStack) {
        Bundle bundle = new Bundle();
        CITTabFragment citTabFragment = new CITTabFragment();
        citTabFragment.setTabBarDetails(citTabBarDetails);
        tabBarDetails = citTabBarDetails;
        listTabSpec = citTabBarDetails.getListTabSpecDetails();
        // alignment 0: bottom
        String layoutName = (citTabBarDetails.getTabBarAlignment() == 0) ?
                "bottom_tabbar" : "top_tabbar";

        bundle.putString("layout_name", layoutName);
        // The selected tab index from the details is passed to the tab fragment in its arguments.
        bundle.putInt("default-selected-tab-index",citTabBarDetails.getDefaultSelectedTab());
        citTabFragment.setArguments(bundle);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if(!CITActivity.isEmpty(layoutName)){
            ft.replace(R.id.cit_activity_framecontent, citTabFragment, layoutName);
        } else {
            ft.replace(R.id.cit_activity_framecontent, citTabFragment);
        }

        if (addToStack) {
            ft.addToBackStack(prevFragmentTag);
        }
        ft.commit();
    }

    /**
     * Closes any open sliding menu with animation, then finishes the activity.
     */
    public void exitFromApplication(){

        if(getSlidingMenu() != null){
            if(getSlidingMenu().isMenuShowing()){
                getSlidingMenu().toggle(true);
            }else if(getSlidingMenu().isSecondaryMenuShowing()) {
                getSlidingMenu().toggle(true);
            }
        }
        finish();
    }

    /**
     * Tab bar push that returns to an existing tab bar instead when possible: if any activity
     * entry is named with this bar's tag, pop(layoutName) is called and nothing is pushed, with no
     * fragment or isAddedToStack check as the other pop-if-loaded methods make. Otherwise it
     * pushes the way push does for screens: animation when a current screen exists, an unnamed
     * entry for the first screen, and the listener rule when addToStack is false.
     */
    public void pushTabBarButPopIfLoaded(CITTabBarDetails citTabBarDetails,
                                         @Nullable String prevFragmentTag,
                                         boolean addToStack) {
        // Set before the scan, so it changes even when the call ends by popping.
        supportFMPrevCount = getSupportFragmentManager()
                .getBackStackEntryCount() + 1;

        // alignment 0: bottom
        String layoutName = (citTabBarDetails.getTabBarAlignment() == 0) ?
                "bottom_tabbar" : "top_tabbar";

        // Pop if same fragment is loaded.
        int stackCount = getSupportFragmentManager().getBackStackEntryCount();
        FragmentManager.BackStackEntry stackEntry;
        for (int i = 0; i < stackCount; i++) {
            stackEntry = getSupportFragmentManager().getBackStackEntryAt(i);
            if (layoutName.equalsIgnoreCase(stackEntry.getName())) {
                pop(layoutName);
                return;
            }
        }
        Bundle bundle = new Bundle();
        CITTabFragment citTabFragment = new CITTabFragment();
        citTabFragment.setTabBarDetails(citTabBarDetails);
        tabBarDetails = citTabBarDetails;
        listTabSpec = citTabBarDetails.getListTabSpecDetails();
        bundle.putString("layout_name", layoutName);
        bundle.putInt("default-selected-tab-index",citTabBarDetails.getDefaultSelectedTab());
        citTabFragment.setArguments(bundle);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        CITFragment citFragment = (CITFragment) getCurrentFragment();
        if (citFragment != null) {
            ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        }

        if(!CITActivity.isEmpty(layoutName)){
            ft.replace(R.id.cit_activity_framecontent, citTabFragment, layoutName);
        } else {
            ft.replace(R.id.cit_activity_framecontent, citTabFragment);
        }

        if (citFragment == null) {
            ft.addToBackStack(null);
            citTabFragment.addedToStack(false);
        } else {
            ft.addToBackStack(prevFragmentTag);
        }
        ft.commit();


        // Same rule as push: the screen being left is marked off the stack and listens for back
        // stack changes only when it is not the first screen.
        if (supportFMPrevCount > 1 && citFragment != null && !addToStack) {
            citFragment.addedToStack(false);
            getSupportFragmentManager()
                    .addOnBackStackChangedListener(citFragment);
        }
    }

    /**
     * Static, so shared across activity instances: set true on each tab switch and false by push
     * when it animates, by pushInsideTab and by onBackPressed.
     */
    public static boolean disableAnimation = false;

    /**
     * Shows a screen in the selected tab's content area, tagged layoutname, on that tab
     * container's child manager, falling back to getFragmentManagerCIT when no container is found.
     * The screen gets cit-screen-type "cit-tab-content", the value getFragmentManagerCIT and
     * popBackStack compare the current screen's type against. It needs a tab host and a non-empty
     * spec list; exceptions are printed and swallowed.
     */
    public void pushInsideTab(@NonNull String layoutname, @Nullable Fragment fragment,
                             Bundle bundleArguments, @Nullable String prevFragmentTag,
                              boolean addToStack) {
        try{

            if((getTabHost() != null) && (getListTabSpec() != null) && !(getListTabSpec().isEmpty())) {
                CITTabContainer citTabContainer = getTabContainer(getTabHost().getCurrentTab());
                FragmentManager fragmentManager = getFragmentManagerCIT();
                if(citTabContainer != null){
                    fragmentManager = citTabContainer.getChildFragmentManager();
                }
                if(fragmentManager != null) {
                    if (citTabContainer != null) {
                        // Expected tab stack size after this push, read back below for the
                        // listener rule; e.g. an empty stack gives 1, so the screen being left
                        // does not become a listener.
                        citTabContainer.setTabFMPrevCount(fragmentManager.getBackStackEntryCount() + 1);
                    }

                    if (fragment == null) {
                        fragment = new CITFragment();

                    }

                    if (bundleArguments == null && fragment.getArguments() != null) {
                        bundleArguments = fragment.getArguments();
                    } else if (bundleArguments == null) {
                        bundleArguments = new Bundle();
                    }

                    bundleArguments.putString("layout_name", layoutname);
                    bundleArguments.putString("cit-screen-type", "cit-tab-content");
                    fragment.setArguments(bundleArguments);

                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    disableAnimation = false;

                    // Animations are applied unconditionally here, including for a tab's first
                    // screen.
                    ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    ft.replace(R.id.cit_tab_container, fragment, layoutname);

                    CITFragment citFragment = null;
                    // Still the screen being left, because the commit below has not run yet;
                    // instanceof also rules out null.
                    if (getCurrentFragment() instanceof CITFragment) {
                        citFragment = (CITFragment) getCurrentFragment();
                        if (!addToStack){
                            // set 'addedToStack' before committing the fragment.
                            citFragment.addedToStack(false);
                        }
                    }

                    if (fragmentManager.getBackStackEntryCount() == 0) {
                        // first entry in this container
                        ft.addToBackStack(null);
                    } else {
                        ft.addToBackStack(prevFragmentTag);
                    }
                    ft.commit();

                    // The listener is registered on the tab's own manager, so the screen being
                    // left reacts to that stack rather than the activity's; it is skipped when no
                    // container was found.
                    if (citTabContainer != null && citTabContainer.getTabFMPrevCount() > 1 && citFragment != null && !addToStack) {
                        citFragment.addedToStack(false);
                        fragmentManager.addOnBackStackChangedListener(citFragment);
                    }

                    // Stored as the fallback that getFragmentManagerCIT returns when it cannot
                    // resolve a tab container.
                    setFragmentManagerCIT(fragmentManager);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Pops inclusively back to the most recent entry named tag, or every entry when tag is null.
     * The CIT manager is tried first; popBackStackImmediate returns false when it pops nothing,
     * and then the same pop runs on the activity's manager. Example: pop("home") while the tab
     * stack has no "home" entry pops the activity stack back through its "home" entry, if it has
     * one.
     */
    public void pop(@Nullable String tag){
        boolean done = false;
        if(getFragmentManagerCIT() != null){
            done  = getFragmentManagerCIT().popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if(!done){
            getSupportFragmentManager().popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Clears the whole activity back stack, ignoring any tab stack.
     */
    public void pop(){
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void setTabHost(@Nullable FragmentTabHost tabHost) {
        fragmentTabHost = tabHost;
    }

    @Override
    @Nullable
    public FragmentTabHost getTabHost() {
        return fragmentTabHost;
    }

    @Override
    public void setCurrentFragment(@NonNull Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    public void setRightSideFragment(@NonNull Fragment rightSideFragment) {
        this.rightSideFragment = rightSideFragment;
    }

    @Override
    public void setLeftSideFragment(@NonNull Fragment leftSideFragment) {
        this.leftSideFragment = leftSideFragment;
    }

    @Override
    @Nullable
    public Fragment getRightSideFragment() {
        return rightSideFragment;
    }

    @Override
    @Nullable
    public Fragment getLeftSideFragment() {
        return leftSideFragment;
    }

    /**
     * Null until a screen calls setCurrentFragment; push and the tab methods check for that case.
     */
    @Override
    @NonNull
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    @NonNull
    public CITActivity getActivityCIT() {
        return this;
    }

    @Override
    @Nullable
    public ArrayList<TabSpecDetails> getListTabSpec() {
        return listTabSpec;
    }

    /**
     * Chooses the manager that pops act on from the current screen's type: for "cit-tab-content"
     * the selected tab container's child manager, otherwise the activity's. The result is cached
     * in tabFragmentManager; with tab content but no selected tab (index -1) or no container, the
     * cached value is returned unchanged, which is null if nothing was cached before.
     */
    @Override
    @Nullable
    public FragmentManager getFragmentManagerCIT() {
        String screenType = "";
        if(getCurrentFragment() instanceof IFragmentDetails){
            IFragmentDetails fragmentDetails = (IFragmentDetails) getCurrentFragment();
            screenType = fragmentDetails.getFragmentScreenType();
        }
        if("cit-tab-content".equalsIgnoreCase(screenType)){
            if((getTabHost() != null) && (getListTabSpec() != null) && !(getListTabSpec().isEmpty())){
                int index = getTabHost().getCurrentTab();
                if(index != -1) {
                    CITTabContainer citTabContainer = getTabContainer(index);
                    if (citTabContainer != null) {
                        tabFragmentManager = citTabContainer.getChildFragmentManager();
                    }
                }
            }
        } else {
            tabFragmentManager = getSupportFragmentManager();
        }

        return tabFragmentManager;
    }

    @Override
    public void setFragmentManagerCIT(@NonNull FragmentManager tabFragmentManager) {
        this.tabFragmentManager = tabFragmentManager;
    }

    /**
     * Replaces the spec at index in the shared list; an index of -1 or a missing list leaves it
     * untouched.
     */
    protected void updateTabChildTabManager(int index, TabSpecDetails tabSpecDetails){
        if(listTabSpec != null && index != -1){
            this.listTabSpec.set(index, tabSpecDetails);
        }

    }

    @Override
    @Nullable
    public SlidingMenu getSlidingMenu(){
        return menu;
    }

    /**
     * The cast expects the fragment under this tag to be the left container that pushSlidePanel
     * added; null until that transaction has run.
     */
    @Override
    @Nullable
    public CITLeftSlideContainer getLeftSliderContainer(){
        Fragment fragment =  getSupportFragmentManager().findFragmentByTag("cit_slide_left_container");
        if(fragment != null){
            return (CITLeftSlideContainer) fragment;
        }
        return null;
    }

    @Override
    @Nullable
    public CITRightSlideContainer getRightSliderContainer(){
        // The cast expects the fragment under this tag to be the right container that
        // pushSlidePanel added; null until that transaction has run.
        Fragment fragment =  getSupportFragmentManager().findFragmentByTag("cit_slide_right_container");
        if(fragment != null){
            return (CITRightSlideContainer) fragment;
        }
        return null;
    }

}
