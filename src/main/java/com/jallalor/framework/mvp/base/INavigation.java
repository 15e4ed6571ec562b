/*
 * Navigation contract: push views with arguments, optionally into a container, pop, finish, and
 * report the current view.
 */
package com.jallalor.framework.mvp.base;

import java.util.Map;

public interface INavigation {

    void pushView(IBaseView view, Map<String, Object> args);

    void pushView(IBaseView view, Map<String, Object> args, int containerId);

    boolean popView();

    void finishView(IBaseView view);

    IBaseView getCurrentView();
}
