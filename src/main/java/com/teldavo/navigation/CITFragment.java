package com.teldavo.navigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * A screen: shows the layout named by its "layout_name" argument and, when it shows, tells the
 * activity that it is the current, the left or the right side fragment. A screen left with
 * addToStack == false listens to its stack and is skipped when a back press shows it again.
 */
public class CITFragment extends Fragment implements IFragmentDetails,
        FragmentManager.OnBackStackChangedListener {

    /**
     * Stays true unless addedToStack(false) is called; read back through isAddedToStack().
     */
    private boolean addedToStack = true;
    /**
     * While true, a back press that shows this screen again goes one further back. When false, the
     * listener is dropped at the first stack change and the screen stays shown.
     */
    private boolean shouldCall = true;
    private CITSlidePanelDetails leftSlidePanelDetails, rightSlidePanelDetails;
    // the stack this screen was left on, and its size once the next screen was pushed
    private FragmentManager leftStack;
    private int leftStackCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must exist in the activity's package. getIdentifier returns 0 for an unknown
        // name, and inflating 0 throws.
        int layout = getResources().getIdentifier(getArguments().getString("layout_name"), "layout",
                getActivity().getPackageName());
        return inflater.inflate(layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        INavigationCIT navigation = (INavigationCIT) getActivity();
        String screenType = getFragmentScreenType();
        if ("left-slide-content".equals(screenType)) {
            navigation.setLeftSideFragment(this);
        } else if ("right-slide-content".equals(screenType)) {
            navigation.setRightSideFragment(this);
        } else {
            navigation.setCurrentFragment(this);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // After a tab change screens change without transitions, until the next push or back press.
        if (CITActivity.disableAnimation) {
            // A 1-to-1 alpha with duration 0 ends at once and keeps the view opaque. Returning
            // null instead would let the default transition run.
            Animation none = new AlphaAnimation(1, 1);
            none.setDuration(0);
            return none;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onBackStackChanged() {
        if (leftStack == null) {
            // first call: the push that left this screen
            leftStack = getFragmentManager();
            // The count belongs to the stack the screen was left on: the tab's own stack inside a
            // tab, otherwise the activity's.
            leftStackCount = (getParentFragment() instanceof CITTabContainer)
                    ? ((CITTabContainer) getParentFragment()).getTabFMPrevCount()
                    : ((CITActivity) getActivity()).getSupportFMPrevCount();
        }
        int count = leftStack.getBackStackEntryCount();
        // While the stack is as deep as when this screen was left, something still covers it. For
        // example, left at 3, a push to 4 is ignored, and a back press to 2 reaches this screen.
        if (shouldCall && count >= leftStackCount) {
            return;
        }
        // Removed before popping, so the pop's own stack change does not call this screen again.
        leftStack.removeOnBackStackChangedListener(this);
        // Shown again by a back press: go one further back, or leave at the activity's first entry
        // as a back press there does.
        if (shouldCall && isAdded()) {
            if (getParentFragment() == null && count == 1) {
                getActivity().finish();
            } else {
                leftStack.popBackStack();
            }
        }
    }

    @Override
    public String getFragmentScreenType() {
        // Null for a screen without arguments, which counts as a main stack screen.
        return getArguments() == null ? null : getArguments().getString("cit-screen-type");
    }

    // Shows a screen on this container's own stack, in the frame with the given id.
    void showScreen(int containerId, @Nullable CITFragment fragment, String layoutName) {
        if (fragment == null) {
            fragment = new CITFragment();
        }
        // Arguments set by the caller are kept; only these two keys are overwritten.
        Bundle arguments = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        arguments.putString("layout_name", layoutName);
        // The child takes its container's screen type, so a panel's screens report to the activity
        // as that side.
        arguments.putString("cit-screen-type", getFragmentScreenType());
        fragment.setArguments(arguments);
        // The tag is the layout name, which is how later pushes and pops find the screen. No back
        // stack entry is added.
        getChildFragmentManager().beginTransaction().replace(containerId, fragment, layoutName).commit();
    }

    // A container's view: the frame with the given id, first showing the given screen.
    View containerView(int containerId, @Nullable CITFragment first, String layoutName) {
        FrameLayout frame = new FrameLayout(getActivity());
        frame.setId(containerId);
        // Only when the frame is empty. When the view is recreated, the child manager still holds
        // the screens, and showing again would replace the top one.
        if (getChildFragmentManager().findFragmentById(containerId) == null) {
            showScreen(containerId, first, layoutName);
        }
        return frame;
    }

    public void setShouldCall(boolean shouldCall) {
        this.shouldCall = shouldCall;
    }

    public void addedToStack(boolean addedToStack) {
        this.addedToStack = addedToStack;
    }

    public boolean isAddedToStack() {
        return addedToStack;
    }

    public CITSlidePanelDetails getLeftSlidePanelDetails() {
        return leftSlidePanelDetails;
    }

    public void setLeftSlidePanelDetails(CITSlidePanelDetails leftSlidePanelDetails) {
        this.leftSlidePanelDetails = leftSlidePanelDetails;
    }

    public CITSlidePanelDetails getRightSlidePanelDetails() {
        return rightSlidePanelDetails;
    }

    public void setRightSlidePanelDetails(CITSlidePanelDetails rightSlidePanelDetails) {
        this.rightSlidePanelDetails = rightSlidePanelDetails;
    }
}
