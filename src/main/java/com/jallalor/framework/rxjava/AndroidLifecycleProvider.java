/*
 * Lifecycle provider whose events are the Android steps of AndroidLifecycleEvent, from CREATE
 * through DESTROY.
 */
package com.jallalor.framework.rxjava;

import com.jallalor.framework.rxjava.lifecycle.LifecycleProvider;
import com.jallalor.framework.rxjava.lifecycle.event.AndroidLifecycleEvent;

public interface AndroidLifecycleProvider extends LifecycleProvider<AndroidLifecycleEvent> {
}
