/*
 * Builds the tab bar: its layout is inflated by CITFragment, then the FragmentTabHost in it gets
 * one CITTabContainer per tab. The containers live on this fragment's child stack, so each tab's
 * screens stay inside the bar. A tab change is handed to the activity, and the host itself is
 * handed over so the activity can select tabs.
 */
package com.teldavo.navigation;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * The tab bar: its layout ("bottom_tabbar" or "top_tabbar") holds a FragmentTabHost with one
 * CITTabContainer, tagged "cit_tab_container_" + index, for each tab.
 */
public class CITTabFragment extends CITFragment {

    private CITTabBarDetails tabBarDetails;

    public void setTabBarDetails(CITTabBarDetails tabBarDetails) {
        this.tabBarDetails = tabBarDetails;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout named by "layout_name"; that layout must hold a FragmentTabHost with
        // android.R.id.tabhost and android.R.id.tabcontent.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        FragmentTabHost tabHost = view.findViewById(android.R.id.tabhost);
        // FragmentTabHost needs setup before its first addTab.
        tabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        ArrayList<TabSpecDetails> tabs = tabBarDetails.getListTabSpecDetails();
        for (int i = 0; i < tabs.size(); i++) {
            Bundle arguments = new Bundle();
            // CITTabContainer reads this index to find its TabSpecDetails in the activity's tab
            // list.
            arguments.putInt("tab-index", i);
            arguments.putString("cit-screen-type", "cit-tab-content");
            // This tag is the tabId passed on to onTabChanged; the test finds each container
            // through it.
            tabHost.addTab(tabHost.newTabSpec("cit_tab_container_" + i).setIndicator(tabs.get(i).getTitle()),
                    CITTabContainer.class, arguments);
        }
        // Set before the listener below, so the first selection does not reach the activity's
        // onTabChanged.
        tabHost.setCurrentTab(getArguments().getInt("default-selected-tab-index"));
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                ((CITActivity) getActivity()).onTabChanged(tabId);
            }
        });
        ((INavigationCIT) getActivity()).setTabHost(tabHost);
        return view;
    }
}
