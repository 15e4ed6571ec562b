/*
 * Declares a single no-argument callback, onResponse, for implementers to run when notified.
 */
package com.jallalor.mtb.utils;

public interface SlidingAnimation {
	void onResponse();
}
