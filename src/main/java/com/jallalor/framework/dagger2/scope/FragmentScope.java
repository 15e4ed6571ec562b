package com.jallalor.framework.dagger2.scope;

import javax.inject.Scope;

/**
 * dagger2 fragment范围的注解标记
 */
@Scope
public @interface FragmentScope {
}
