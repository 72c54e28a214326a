package com.teldavo.navigation;

/**
 * One tab of a tab bar: its root screen (a layout name, and optionally its own fragment) and the
 * title shown on its indicator.
 */
public class TabSpecDetails {

    private String layoutName;
    private CITFragment fragment;
    private String title;

    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public CITFragment getFragment() {
        return fragment;
    }

    public void setFragment(CITFragment fragment) {
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
