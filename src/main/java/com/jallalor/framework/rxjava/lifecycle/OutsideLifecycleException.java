/*
 * IllegalStateException subtype that carries only a detail message for lifecycle misuse.
 */
package com.jallalor.framework.rxjava.lifecycle;

public class OutsideLifecycleException extends IllegalStateException {

    public OutsideLifecycleException(String detailMessage) {
        super(detailMessage);
    }
}
