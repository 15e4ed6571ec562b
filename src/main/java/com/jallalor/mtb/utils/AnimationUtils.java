/*
 * Small view animation helpers, each running for 500 ms. rotationExpandIcon drives setRotation
 * from a ValueAnimator. expandItem and hideExpandIcon start a TranslateAnimation and set
 * visibility in the same call. The last two methods only build and return an animation for the
 * caller to start.
 */
package com.jallalor.mtb.utils;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void rotationExpandIcon(float from,float to,final View view){
        // Below API 11 the method does nothing, and the view keeps its current rotation. For
        // example, from 0 to 180 gives a half turn over 500 ms that slows toward the end.
        if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            ValueAnimator valueAnimator=ValueAnimator.ofFloat(from,to);
            valueAnimator.setDuration(500);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The cast to Float holds because ofFloat produces float values.
                    float value= (Float) valueAnimator.getAnimatedValue();
                    view.setRotation(value);
                }
            });
            valueAnimator.start();
        }
    }
	public static void expandItem(View view){
		// All four deltas are zero, so the view stays in place during the 500 ms and only becomes
		// VISIBLE.
		TranslateAnimation mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		mShowAction.setDuration(500);
		view.startAnimation(mShowAction);
		view.setVisibility(View.VISIBLE);
	}
	public static void hideExpandIcon(View view){
		// A target Y of -1.0 relative to self moves the view up by its own height. Visibility is
		// set to GONE in this call, not from an animation listener.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				-1.0f);
		mHiddenAction.setDuration(500);
		view.startAnimation(mHiddenAction);
		view.setVisibility(View.GONE);
	}
	  public static TranslateAnimation moveToViewBottom() {
          // The target Y of 1.0 relative to self moves the view down by its own height. The caller
          // must start it.
          TranslateAnimation mHiddenAction = new TranslateAnimation(
                          Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                          Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
          // No fill-after is set, so when the animation ends the view draws at its laid-out
          // position again.
          mHiddenAction.setDuration(500);
          return mHiddenAction;
  }
  /**
   * Unlike expandItem, it neither starts the animation nor changes visibility.
   */
  public static TranslateAnimation moveToViewLocation(){
      // Zero deltas and 500 ms.
      TranslateAnimation mHiddenAction = new TranslateAnimation(
                      Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                      Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
      mHiddenAction.setDuration(500);
      return mHiddenAction;
  }
}
