/*
 * Holds the setup of a tab bar: the ordered list of tabs, an alignment and the index of the tab
 * shown first.
 */
package com.teldavo.navigation;

import java.util.ArrayList;

/**
 * A tab bar: its tabs, its alignment (0 bottom, 1 top) and the tab selected at first.
 */
public class CITTabBarDetails {

    /**
     * Starts as an empty list, so a bar built without the setter has no tabs rather than a null
     * list; the setter keeps the given list itself.
     */
    private ArrayList<TabSpecDetails> listTabSpecDetails = new ArrayList<>();
    /**
     * 0 selects the "bottom_tabbar" layout, 1 the "top_tabbar" layout.
     */
    private int tabBarAlignment;
    private int defaultSelectedTab;

    public ArrayList<TabSpecDetails> getListTabSpecDetails() {
        return listTabSpecDetails;
    }

    public void setListTabSpecDetails(ArrayList<TabSpecDetails> listTabSpecDetails) {
        this.listTabSpecDetails = listTabSpecDetails;
    }

    public int getTabBarAlignment() {
        return tabBarAlignment;
    }

    public void setTabBarAlignment(int tabBarAlignment) {
        this.tabBarAlignment = tabBarAlignment;
    }

    public int getDefaultSelectedTab() {
        return defaultSelectedTab;
    }

    public void setDefaultSelectedTab(int defaultSelectedTab) {
        this.defaultSelectedTab = defaultSelectedTab;
    }
}
