/*
 * Checks BasicVisibilityAnimator's hide and show through FadeVisibilityAnimator in immediate and
 * animated modes. assertState checks visibility, alpha and both scales together.
 * hideAndShowAnimated takes the expected hidden scale as a parameter, so the same sequence serves
 * an animator that ends at another scale, and the fade passes 1.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.animators;

import static com.ixravio.healthelife_android.libraries.hlwebviewlibrary.animators.BasicVisibilityAnimatorKt.VISIBILITY_MODE_ANIMATE;
import static com.ixravio.healthelife_android.libraries.hlwebviewlibrary.animators.BasicVisibilityAnimatorKt.VISIBILITY_MODE_IMMEDIATE;
import static com.ixravio.healthelife_android.libraries.hlwebviewlibrary.animators.ViewAnimatorsTest.frames;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class VisibilityAnimatorsTest {
  private View view;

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

  private void assertState(int visibility, float alpha, float scale) {
    assertEquals(visibility, view.getVisibility());
    assertEquals(alpha, view.getAlpha(), 0.01f);
    assertEquals(scale, view.getScaleX(), 0.01f);
    assertEquals(scale, view.getScaleY(), 0.01f);
  }

  private void hideAndShowImmediately(BasicVisibilityAnimator animator) {
    // Immediate mode switches with no frames run, so the state is checked straight after each
    // call.
    animator.hide(VISIBILITY_MODE_IMMEDIATE);
    assertState(View.GONE, 0f, 1f);
    animator.show(VISIBILITY_MODE_IMMEDIATE);
    assertState(View.VISIBLE, 1f, 1f);
  }

  private void hideAndShowAnimated(BasicVisibilityAnimator animator, float hiddenScale) {
    animator.hide(VISIBILITY_MODE_ANIMATE);
    frames(animator.getDuration() / 2);
    // Halfway through the hide the view is still visible; it turns gone only once the animation
    // has ended.
    assertEquals(View.VISIBLE, view.getVisibility());
    // A further full duration takes the clock well past the end of the animation.
    frames(animator.getDuration());
    assertState(View.GONE, 0f, hiddenScale);
    animator.show(VISIBILITY_MODE_ANIMATE);
    frames(animator.getDuration() / 2);
    assertEquals(View.VISIBLE, view.getVisibility());
    frames(animator.getDuration());
    assertState(View.VISIBLE, 1f, 1f);

    // shown again before the hide has ended: it stays shown
    animator.hide(VISIBILITY_MODE_ANIMATE);
    // Show arrives halfway through the hide, so the hide's end must not set the view gone
    // afterwards; twice the duration leaves time for any late end to run.
    frames(animator.getDuration() / 2);
    animator.show(VISIBILITY_MODE_ANIMATE);
    frames(animator.getDuration() * 2);
    assertState(View.VISIBLE, 1f, 1f);
  }

  @Test
  public void immediateModeSwitchesAtOnce() {
    hideAndShowImmediately(new FadeVisibilityAnimator(view));
  }

  @Test
  public void animatedModeIsGoneOnlyOnceFadedAndComesBack() {
    hideAndShowAnimated(new FadeVisibilityAnimator(view), 1f);
  }
}
