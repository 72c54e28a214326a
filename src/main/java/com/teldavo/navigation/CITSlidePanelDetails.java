/*
 * Holds the settings of one sliding panel, filled by a caller through its setters and read back
 * when the panel is built. Nothing is checked on set, so unset fields keep Java defaults: swipe
 * off, zero sizes, a null drawable, no action-bar slide, and side 0, the left one.
 */
package com.teldavo.navigation;

import android.graphics.drawable.Drawable;

/**
 * A sliding panel: its side (0 left, 1 right), its first screen (a layout name, and optionally its
 * own fragment), its width in units of a 320-wide screen, and how it slides.
 */
public class CITSlidePanelDetails {

    /**
     * When false, a swipe across the content opens nothing; the panel must then be opened from
     * code.
     */
    private boolean swipeEnable;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private int slideWidth;
    private float fadeDegree;
    /**
     * When true, the action bar moves aside with the content as the panel opens; left false, it
     * stays whole on screen while only the content frame moves.
     */
    private boolean slideWithActionBar;
    /**
     * The SlidePanelMode annotation has source retention, so only lint checks this value; any
     * other int is stored as given.
     */
    private int slidePanelType;
    private String layoutName;
    /**
     * May stay null; then the panel's first screen is built from the layout name alone.
     */
    private CITFragment sidePanelFragment;

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public int getShadowWidth() {
        return shadowWidth;
    }

    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
    }

    public Drawable getShadowDrawable() {
        return shadowDrawable;
    }

    public void setShadowDrawable(Drawable shadowDrawable) {
        this.shadowDrawable = shadowDrawable;
    }

    public int getSlideWidth() {
        return slideWidth;
    }

    public void setSlideWidth(int slideWidth) {
        this.slideWidth = slideWidth;
    }

    public float getFadeDegree() {
        return fadeDegree;
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public boolean isSlideWithActionBar() {
        return slideWithActionBar;
    }

    public void setSlideWithActionBar(boolean slideWithActionBar) {
        this.slideWithActionBar = slideWithActionBar;
    }

    @CITNavigationConstants.SlidePanelMode
    public int getSlidePanelType() {
        return slidePanelType;
    }

    public void setSlidePanelType(@CITNavigationConstants.SlidePanelMode int slidePanelType) {
        this.slidePanelType = slidePanelType;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public CITFragment getSidePanelFragment() {
        return sidePanelFragment;
    }

    public void setSidePanelFragment(CITFragment sidePanelFragment) {
        this.sidePanelFragment = sidePanelFragment;
    }
}
