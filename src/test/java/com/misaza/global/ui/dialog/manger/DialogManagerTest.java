/*
 * Exercises DialogManager's per-activity dialog stack with a Recorder that logs each callback it
 * receives. The tests check pushing, purging of closed entries, release, result and intent
 * dispatch, and pause and resume against the order of those logged calls. Each test works on one
 * SdkActivity built by Robolectric, and the @After hook resumes and then clears that activity's
 * stack after every test. The last two tests set three static size caches of AdaptiveDialog to 0
 * by reflection before building a dialog, so its width and height are computed under each test's
 * own screen qualifiers.
 */
package com.misaza.global.ui.dialog.manger;

import android.app.Activity;
import android.content.Intent;

import com.misaza.global.ui.SdkActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {
    private final Activity activity = Robolectric.buildActivity(SdkActivity.class).setup().get();

    /** Records what DialogManager asks of it. */
    static class Recorder implements ManagedDialog {
        final List<String> calls = new ArrayList<>();
        boolean closed;

        public boolean isClosed() {
            return closed;
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("result " + requestCode);
        }

        public void onNewIntent(Intent intent) {
            calls.add("intent");
        }

        public void hideSoftInput() {
            calls.add("hideSoftInput");
        }

        public void disableAnimation() {
            calls.add("disableAnimation");
        }

        public void show() {
            calls.add("show");
        }

        public void beforeClose() {
            calls.add("beforeClose");
        }

        public void close() {
            closed = true;
            calls.add("close");
        }
    }

    private Recorder push() {
        Recorder dialog = new Recorder();
        DialogManager.pushDialog(activity, dialog);
        return dialog;
    }

    @After
    public void clear() {
        DialogManager.resumeDialogs(activity);
        DialogManager.clearStack(activity, false);
    }

    @Test
    public void dialogIsPushedOnceAndClosedOnesArePurged() {
        Recorder a = push();
        // Pushing the same instance again adds no entry: three pushes leave a count of 2.
        DialogManager.pushDialog(activity, a);
        Recorder b = push();
        assertEquals(2, DialogManager.countDialogs(activity));
        // Marking b closed without calling close() leaves the decision to removeClosed; afterwards
        // a is the only entry and also the top.
        b.closed = true;
        DialogManager.removeClosed(activity);
        assertEquals(1, DialogManager.countDialogs(activity));
        assertSame(a, DialogManager.peekDialog(activity));
    }

    @Test
    public void releaseShowsThePreviousOpenDialogOrBacksOut() {
        Recorder a = push();
        // The middle dialog is closed, so release skips it: c gets beforeClose, hideSoftInput and
        // close, a is brought back with disableAnimation then show, and the closed middle entry is
        // dropped, leaving a count of 1.
        push().closed = true;
        Recorder c = push();
        DialogManager.releaseActivity(activity);
        assertEquals(Arrays.asList("beforeClose", "hideSoftInput", "close"), c.calls);
        assertEquals(Arrays.asList("disableAnimation", "show"), a.calls);
        assertEquals(1, DialogManager.countDialogs(activity));
        assertFalse(activity.isFinishing());
        // With only a left, a second release closes it and finishes the activity instead of
        // showing anything.
        DialogManager.releaseActivity(activity);
        assertTrue(a.closed);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultsAndIntentsReachOnlyTheTopOpenDialog() {
        Recorder a = push();
        Recorder b = push();
        // No removeClosed call is made, yet the count ends at 1: dispatch drops the closed top b,
        // so the result with request code 7 and the intent both reach a, and b's list stays empty.
        b.closed = true;
        DialogManager.dispatchActivityResult(activity, 7, Activity.RESULT_OK, null);
        DialogManager.dispatchNewIntent(activity, new Intent());
        assertEquals(Arrays.asList("result 7", "intent"), a.calls);
        assertEquals(Collections.emptyList(), b.calls);
        assertEquals(1, DialogManager.countDialogs(activity));
    }

    @Test
    public void pauseDisablesAnimationAndResumeHidesSoftInputOfTheTop() {
        Recorder a = push();
        // Pause gives the top disableAnimation and resume gives it hideSoftInput, in that order.
        DialogManager.pauseDialogs(activity);
        DialogManager.resumeDialogs(activity);
        assertEquals(Arrays.asList("disableAnimation", "hideSoftInput"), a.calls);
    }

    /**
     * Returns {width, height} of a fresh AdaptiveDialog; the three static caches are set to 0
     * first, so values stored under an earlier test's screen are not reused.
     */
    private int[] sizeOfNewDialog() throws Exception {
        for (String name : new String[]{"cachedWidth", "cachedHeight", "cachedLoginHeight"}) {
            Field field = AdaptiveDialog.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(null, 0);
        }
        AdaptiveDialog dialog = new AdaptiveDialog(activity);
        return new int[]{dialog.calcWidth(), dialog.calcHeight()};
    }

    /**
     * Worked numbers: 360 dp at xxhdpi is 1080 px; 0.9 × 1080 = 972 wide, while 0.8 × 1080 = 864
     * exceeds 250 dp × 3 = 750, so the height is 750.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void dialogTakesPartsOfTheShortSideUpToItsCaps() throws Exception {
        // 1080 px short side: 90% wide and 80% high, high capped at 250 dp.
        assertEquals(Arrays.toString(new int[]{972, 750}), Arrays.toString(sizeOfNewDialog()));
    }

    @Test
    @Config(qualifiers = "w100dp-h150dp-mdpi")
    public void dialogGrowsToTheLoginLayoutButNotPastTheScreen() throws Exception {
        // At mdpi the short side is 100 px, whose 90% and 80% shares would be 90 and 80; both
        // results are 100, the full screen width, so neither grows past it.
        assertEquals(Arrays.toString(new int[]{100, 100}), Arrays.toString(sizeOfNewDialog()));
    }
}
