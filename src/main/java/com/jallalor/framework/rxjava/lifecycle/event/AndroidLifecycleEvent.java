package com.jallalor.framework.rxjava.lifecycle.event;

public enum AndroidLifecycleEvent {

    /**
     * Names match the Android callbacks that emit them.
     */
    CREATE, START, RESUME, PAUSE, STOP, DESTROY;

    /**
     * The event that undoes the latest one: RESUME ends at PAUSE, START and PAUSE at STOP, any
     * other (or none yet) at DESTROY.
     */
    public static AndroidLifecycleEvent endOf(AndroidLifecycleEvent latest) {
        return latest == RESUME ? PAUSE : latest == START || latest == PAUSE ? STOP : DESTROY;
    }
}
