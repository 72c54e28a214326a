/*
 * Builds the view of one tab and applies any root change queued while the tab was hidden. When the
 * tab is shown, its view is built again: queued changes are taken out of the map, the tab's child
 * stack is cleared, and the root screen is shown in a new frame. The tab's index comes from its
 * "tab-index" argument and is used to look up its root in the activity's tab list.
 */
package com.teldavo.navigation;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import teldavo.citnavigationlib.R;

import java.util.HashMap;

/**
 * One tab of a tab bar: keeps the tab's own stack of screens in R.id.cit_tab_container, over the
 * root screen of its TabSpecDetails.
 */
public class CITTabContainer extends CITFragment {

    /**
     * Read by CITFragment.onBackStackChanged as the stack size once a screen inside this tab was
     * left, so a later, smaller count tells that a back press returned to it.
     */
    private int tabFMPrevCount;
    // changes kept for when this tab is next shown: "popToRootViewController", "changeRootViewController"
    private final HashMap<String, TabSpecDetails> tabSpecDetailsMap = new HashMap<>();

    public int getTabFMPrevCount() {
        return tabFMPrevCount;
    }

    public void setTabFMPrevCount(int tabFMPrevCount) {
        this.tabFMPrevCount = tabFMPrevCount;
    }

    /**
     * One entry per action: a second call with the same action replaces the first.
     */
    public void updateTabSpecDetailsMap(String action, TabSpecDetails tabSpecDetails) {
        tabSpecDetailsMap.put(action, tabSpecDetails);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int index = getArguments().getInt("tab-index");
        CITActivity activity = (CITActivity) getActivity();
        // Removing both keys means each queued change is applied once, on the first view built
        // after it.
        TabSpecDetails newRoot = tabSpecDetailsMap.remove("changeRootViewController");
        if (tabSpecDetailsMap.remove("popToRootViewController") != null || newRoot != null) {
            // Pops every entry of the tab's own stack, back to the screen shown before the first
            // entry, which is the tab root.
            getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // The new root is shown on the now empty stack, replacing the old root in the frame.
        if (newRoot != null) {
            activity.updateTabChildTabManager(index, newRoot);
            showScreen(R.id.cit_tab_container, newRoot.getFragment(), newRoot.getLayoutName());
        }
        TabSpecDetails root = activity.getListTabSpec().get(index);
        // containerView shows the root only when the frame holds no screen yet, so a tab shown
        // again keeps the stack it had.
        return containerView(R.id.cit_tab_container, root.getFragment(), root.getLayoutName());
    }
}
