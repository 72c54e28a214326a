package com.teldavo.navigation;

/**
 * Tells where a screen is shown: its "cit-screen-type" argument ("cit-tab-content",
 * "left-slide-content", "right-slide-content", or none for the main stack).
 */
public interface IFragmentDetails {

    /**
     * Null for screens of the main stack.
     */
    String getFragmentScreenType();
}
