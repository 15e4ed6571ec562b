/*
 * Takes an Android MotionEvent and returns a boolean whose meaning each implementer sets.
 */
package com.jallalor.mtb.interfaceclass;

import android.view.MotionEvent;

public interface IOnTouchListener {
	public boolean onTouch(MotionEvent ev);
}
