package com.jallalor.framework.dagger2.scope;

import javax.inject.Scope;

/**
 * Dagger2 Activity生命周期的标记
 */
@Scope
public @interface ActivityScope {

}
