/*
 * Drives the bounce, ring and flip animators on a view attached under a paused choreographer,
 * sampling each one partway and again after its full duration. The static frames helper here is
 * shared by the other animator tests.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.animators;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ViewAnimatorsTest {
  private View view;

  /** Moves the clock frame by frame, as a device does. */
  static void frames(long millis) {
    // Each pass idles the main looper 16 ms, so the loop runs ceil(millis / 16) times: frames(100)
    // advances 112 ms, and zero or less advances nothing.
    for (long t = 0; t < millis; t += 16) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
  }

  @Before
  public void attachView() {
    ShadowChoreographer.setPaused(true); // frames run only as the clock moves
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout root = new FrameLayout(activity);
    view = new View(activity);
    root.addView(view, new FrameLayout.LayoutParams(100, 100));
    activity.setContentView(root);
    frames(100);
  }

  private void run(BasicViewAnimator animator, double part) {
    animator.animate();
    // The duration times part is truncated to whole milliseconds, and parts above 1 run past the
    // end so the animator finishes.
    frames((long) (animator.getDuration() * part));
  }

  @Test
  public void eachAnimatorMovesTheViewAndLeavesItAtRest() {
    BouncingViewAnimator bounce = new BouncingViewAnimator(view);
    run(bounce, 0.2);
    // With a delta of 1 the view must be more than 1 pixel off its rest position.
    assertNotEquals(0f, view.getTranslationY(), 1f);
    run(bounce, 1);
    assertEquals(0f, view.getTranslationY(), 0.01f);
    assertFalse(bounce.isViewAnimating());

    RingingViewAnimator ring = new RingingViewAnimator(view);
    run(ring, 0.5);
    assertNotEquals(0f, view.getRotation(), 1f);
    run(ring, 1);
    assertEquals(0f, view.getRotation(), 0.01f);

    run(new FlippingViewAnimator(view), 1.2);
    assertEquals(180f, view.getRotationY(), 0.01f);
    assertEquals(1f, view.getScaleY(), 0.01f);
  }

  @Test
  public void callWhileAnimatingIsDroppedAndNextOneAfterItRuns() {
    FlippingViewAnimator flip = new FlippingViewAnimator(view);
    // The run below calls animate again while this flip is still running; that call is dropped, so
    // only 180 degrees are reached, and the next run, started after the end, adds 180 more.
    flip.animate();
    run(flip, 1.2);
    assertEquals(180f, view.getRotationY(), 0.01f);
    run(flip, 1.2);
    assertEquals(360f, view.getRotationY(), 0.01f);
  }
}
