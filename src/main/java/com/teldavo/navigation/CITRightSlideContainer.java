package com.teldavo.navigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import teldavo.citnavigationlib.R;

/**
 * The right sliding panel: keeps its own stack of screens in R.id.cit_right_slide_container, first
 * showing the panel's side fragment, or its layout.
 */
public class CITRightSlideContainer extends CITFragment {

    /**
     * Null means the first screen is a plain CITFragment of the container's layout.
     */
    private CITFragment customRightSlideFragment;

    public void setCustomRightSlideFragment(@Nullable CITFragment customRightSlideFragment) {
        this.customRightSlideFragment = customRightSlideFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container's own "layout_name" argument names the panel's first screen.
        return containerView(R.id.cit_right_slide_container, customRightSlideFragment,
                getArguments().getString("layout_name"));
    }
}
