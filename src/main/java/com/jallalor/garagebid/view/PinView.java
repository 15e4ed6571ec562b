/*
 * An ImageView that always shows the pin drawable and can bob it up and down. startPinAnimation
 * loops a vertical move, and stopPinAnimation clears it, which puts the image back at its laid-out
 * place.
 */
package com.jallalor.garagebid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.jallalor.mtb.activity.R;

/**
 * 地图选点时固定在地图中心的大头针：地图拖动时上下跳动，停下后落回原位。
 */
public class PinView extends ImageView {

    public PinView(Context context) {
        super(context);
        setImageResource(R.drawable.pin_view);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.pin_view);
    }

    public void startPinAnimation() {
        // The image rises by 12 dp converted to pixels, for example 24 px at density 2; INFINITE
        // with REVERSE makes each 300 ms leg go up and then come back down.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -getResources().getDisplayMetrics().density * 12);
        animation.setDuration(300);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        startAnimation(animation);
    }

    public void stopPinAnimation() {
        clearAnimation();
    }
}
