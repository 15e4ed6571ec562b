package com.jallalor.framework.rxjava.lifecycle.event;

public enum AndroidLifecycleEvent {

    /**
     * Names match the Android callbacks that emit them.
     */
    CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
