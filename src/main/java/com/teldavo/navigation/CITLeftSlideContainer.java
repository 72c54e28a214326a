package com.teldavo.navigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import teldavo.citnavigationlib.R;

/**
 * The left sliding panel: keeps its own stack of screens in R.id.cit_left_slide_container, first
 * showing the panel's side fragment, or its layout.
 */
public class CITLeftSlideContainer extends CITFragment {

    /**
     * Null means the first screen is a plain CITFragment of the container's layout.
     */
    private CITFragment customLeftSlideFragment;

    public void setCustomLeftSlideFragment(@Nullable CITFragment customLeftSlideFragment) {
        this.customLeftSlideFragment = customLeftSlideFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container's own "layout_name" argument names the panel's first screen.
        return containerView(R.id.cit_left_slide_container, customLeftSlideFragment,
                getArguments().getString("layout_name"));
    }
}
