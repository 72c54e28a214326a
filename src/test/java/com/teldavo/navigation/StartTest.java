/*
 * Checks the starting state of a CITActivity: the action bar is shown and the content frame is
 * empty with a white background. Then a first push fills that frame with the layout "a", and the
 * screen becomes the current fragment.
 */
package com.teldavo.navigation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import teldavo.citnavigationlib.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsWithActionBarAndWhiteFrameThatTakesTheFirstScreen() {
        CITActivity activity = Robolectric.setupActivity(CITActivity.class);
        assertTrue(activity.getSupportActionBar().isShowing());
        ViewGroup frame = (ViewGroup) activity.findViewById(R.id.cit_activity_framecontent);
        assertEquals(0, frame.getChildCount());
        assertEquals(Color.WHITE, ((ColorDrawable) frame.getBackground()).getColor());

        activity.push("a", null, null, null, true, true, null);
        // A plain idle runs the queued commit; no time needs to pass, as this check does not wait
        // on any animation.
        shadowOf(Looper.getMainLooper()).idle();
        // The test layout "a" is a TextView whose text is its own name.
        assertEquals("a", ((TextView) frame.getChildAt(0)).getText().toString());
        assertEquals("a", activity.getCurrentFragment().getTag());
    }
}
