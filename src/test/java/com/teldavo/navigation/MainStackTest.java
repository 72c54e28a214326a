/*
 * Checks the main stack of a CITActivity under Robolectric: pushes, back presses, named pops and
 * push-or-pop. It also checks the skipping of screens left without stack, and a few static
 * helpers. Each test gets a new instance, so the field initializers give every test its own
 * activity and manager.
 */
package com.teldavo.navigation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainStackTest {

    private final CITActivity activity = Robolectric.setupActivity(CITActivity.class);
    private final FragmentManager manager = activity.getSupportFragmentManager();

    // runs the queued transactions and their animations
    static void idle() {
        // Moves the main looper one second on, long enough for queued commits, back-stack
        // listeners and transition animations to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void push(String layoutName, String prevFragmentTag, boolean addToStack) {
        activity.push(layoutName, null, null, prevFragmentTag, addToStack, true, null);
        idle();
    }

    private void back() {
        activity.onBackPressed();
        idle();
    }

    private String shown() {
        return activity.getCurrentFragment().getTag();
    }

    @Test
    public void pushShowsScreensAndBackReturnsUntilTheActivityFinishes() {
        // The first push names no previous tag, so it makes the unnamed entry at index 0.
        push("a", null, true);
        CITFragment b = new CITFragment();
        Bundle arguments = new Bundle();
        arguments.putString("key", "value");
        // Here the caller's own fragment and arguments are used; the activity adds "layout_name"
        // to the given bundle instead of replacing it.
        activity.push("b", b, arguments, "a", true, true, null);
        idle();
        assertSame(b, activity.getCurrentFragment());
        assertEquals("value", b.getArguments().getString("key"));
        assertEquals("b", b.getArguments().getString("layout_name"));
        assertNull(manager.getBackStackEntryAt(0).getName());
        // An entry is named by the tag of the screen it left, so pushing "b" over "a" makes the
        // entry "a".
        assertEquals("a", manager.getBackStackEntryAt(1).getName());
        assertFalse(((CITFragment) manager.findFragmentByTag("a")).isAddedToStack());

        back();
        assertEquals("a", shown());
        assertFalse(activity.isFinishing());
        back();
        // With one entry left and no parent fragment, back at the first screen finishes the
        // activity rather than popping to an empty frame.
        assertTrue(activity.isFinishing());
        // The last entry is kept: finishing does not pop it.
        assertEquals(1, manager.getBackStackEntryCount());
    }

    @Test
    public void popReturnsToTheNamedEntryAndPopAllClearsTheStack() {
        push("a", null, true);
        push("b", "a", true);
        push("c", "b", true);
        // pop with a name returns to the screen with that tag, removing the entries above it.
        activity.pop("b");
        idle();
        assertEquals("b", shown());
        activity.pop("a");
        idle();
        assertEquals("a", shown());
        assertEquals(1, manager.getBackStackEntryCount());
        // Checked without idle, so the no-argument pop clears the stack at once.
        activity.pop();
        assertEquals(0, manager.getBackStackEntryCount());
    }

    @Test
    public void pushButPopIfLoadedReturnsToAKeptScreenInsteadOfPushingItTwice() {
        push("a", null, true);
        push("b", "a", true);
        push("c", "b", true);
        // "b" is still on the stack, so it is popped back to: the count falls from 3 to 2 instead
        // of growing.
        activity.pushButPopIfLoaded("b", null, null, "c", true, true, true, null);
        idle();
        assertEquals("b", shown());
        assertEquals(2, manager.getBackStackEntryCount());
        activity.pushButPopIfLoaded("a", null, null, "b", false, true, true, null);
        idle();
        // With its fifth argument false, the same call pushes "a" again: the count grows from 2 to
        // 3.
        assertEquals(3, manager.getBackStackEntryCount());
    }

    @Test
    public void screenLeftWithoutStackIsSkippedByBack() {
        push("a", null, true);
        push("b", "a", true);
        // This push leaves "b" without stack, so "b" listens to the stack and is skipped when a
        // back press shows it again.
        push("c", "b", false);
        push("d", "c", true);
        back();
        assertEquals("c", shown());
        back();
        // "c" shows after the first press; the second press shows "b", which pops once more and
        // lands on "a".
        assertEquals("a", shown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void firstScreenLeftWithoutStackFinishesOnBack() {
        push("a", null, true);
        // Leaves the first screen "a" without stack; when back shows it again with one entry left,
        // CITFragment finishes the activity.
        push("b", "a", false);
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void percentageDrawableAndEmptyText() {
        // The percentage is scaled to this configured screen size: 260 gives 202 here.
        assertEquals(202, activity.getPercentage(260));
        assertNotNull(CITActivity.getDrawable(activity, android.R.drawable.ic_delete));
        assertTrue(CITActivity.isEmpty(null));
        assertTrue(CITActivity.isEmpty(""));
        // A string of spaces only counts as empty too.
        assertTrue(CITActivity.isEmpty("  "));
        assertFalse(CITActivity.isEmpty("a"));
    }
}
