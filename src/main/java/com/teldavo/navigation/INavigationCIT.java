/*
 * Lists what the activity keeps up to date while screens show: the current main or tab screen,
 * each panel's shown screen, the tab host and its tab list, the fragment manager in use, and the
 * sliding menu with its two panel containers.
 */
package com.teldavo.navigation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

/**
 * The navigation state that the CIT activity keeps current as screens show.
 */
public interface INavigationCIT {

    /**
     * Called by CITTabFragment once its tab host is built.
     */
    void setTabHost(@Nullable FragmentTabHost tabHost);

    @Nullable
    FragmentTabHost getTabHost();

    /**
     * CITFragment.onResume calls this for every screen whose type is neither slide content, so the
     * last main or tab screen resumed becomes current.
     */
    void setCurrentFragment(@NonNull Fragment currentFragment);

    /**
     * Called from onResume of screens typed "right-slide-content"; the left setter below plays the
     * same part for "left-slide-content".
     */
    void setRightSideFragment(@NonNull Fragment rightSideFragment);

    void setLeftSideFragment(@NonNull Fragment leftSideFragment);

    @Nullable
    Fragment getRightSideFragment();

    @Nullable
    Fragment getLeftSideFragment();

    @NonNull
    Fragment getCurrentFragment();

    @NonNull
    CITActivity getActivityCIT();

    @Nullable
    ArrayList<TabSpecDetails> getListTabSpec();

    /**
     * After a push inside a tab this is that tab container's child manager, as TabBarTest checks.
     */
    @Nullable
    FragmentManager getFragmentManagerCIT();

    void setFragmentManagerCIT(@NonNull FragmentManager tabFragmentManager);

    @Nullable
    SlidingMenu getSlidingMenu();

    @Nullable
    CITLeftSlideContainer getLeftSliderContainer();

    @Nullable
    CITRightSlideContainer getRightSliderContainer();
}
