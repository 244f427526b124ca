/*
 * Runs ScaleTransition through TransitionManager on a 100 by 100 view with the choreographer
 * paused, so time moves only through the shared frames helper. Each test changes visibility,
 * samples the scale midway, then runs past the end to check the final visibility and the resting
 * scale.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.animators;

import static com.ixravio.healthelife_android.libraries.hlwebviewlibrary.animators.ViewAnimatorsTest.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.FrameLayout;
import com.ixravio.healthelife_android.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ScaleTransitionTest {
  private Activity activity;
  private FrameLayout root;
  private View view;

  @Before
  public void attachView() {
    ShadowChoreographer.setPaused(true); // frames run only as the clock moves
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    root = new FrameLayout(activity);
    view = new View(activity);
    root.addView(view, new FrameLayout.LayoutParams(100, 100));
    activity.setContentView(root);
    frames(100);
  }

  /** Changes the view's visibility under the transition and lets half of its 300 ms run. */
  private void change(ScaleTransition transition, int visibility) {
    // The transition must begin before the visibility changes, or it has no start state to animate
    // from.
    TransitionManager.beginDelayedTransition(root, transition);
    view.setVisibility(visibility);
    // This idles ten 16 ms steps, 160 ms in all.
    frames(150);
  }

  @Test
  public void disappearingShrinksToMinScaleFromXmlThenScalesBack() {
    // A minimum scale of 0.5 from the attribute set means a hiding view shrinks from 1 toward 0.5,
    // so midway it lies between the two, and below 0.9 shows it has moved.
    change(new ScaleTransition(activity,
        Robolectric.buildAttributeSet().addAttribute(R.attr.minScale, "0.5").build()), View.GONE);
    assertTrue(view.getScaleX() < 0.9f && view.getScaleX() > 0.5f);
    assertEquals(view.getScaleX(), view.getScaleY(), 0.01f);
    frames(500);
    assertEquals(View.GONE, view.getVisibility());
    assertEquals(1f, view.getScaleX(), 0.01f);
    assertEquals(1f, view.getScaleY(), 0.01f);
  }

  @Test
  public void appearingGrowsFromAFractionOfItsOwnScale() {
    view.setVisibility(View.GONE);
    view.setScaleX(2f);
    frames(100);
    // A fraction of 0.5 starts X at 0.5 × 2 = 1 and grows it to 2, while Y goes from 0.5 to 1, so
    // each axis ends at the view's own value.
    change(new ScaleTransition(0.5f), View.VISIBLE);
    assertTrue(view.getScaleX() > 1.1f && view.getScaleX() < 2f);
    frames(500);
    assertEquals(View.VISIBLE, view.getVisibility());
    assertEquals(2f, view.getScaleX(), 0.01f);
    assertEquals(1f, view.getScaleY(), 0.01f);
  }
}
