/*
 * Declares a single injection entry point that accepts any object as its target.
 */
package com.jallalor.framework.dagger2;

public interface IComponent {
    void inject(Object object);
}
