/*
 * Supplies IEmptyContract.IModel instances to Dagger by calling
 * BaseActivityModule.provideEmptyModel on each get and rejecting a null result.
 */
package com.jallalor.framework.dagger2;

import com.jallalor.framework.mvp.emptyimp.IEmptyContract;

import dagger.internal.Factory;

/**
 * Creates Instances for the {@code module} and its {link Module#provides} methods
 */
public final class BaseActivityModule_ProvideEmptyModelFactory implements Factory<IEmptyContract.IModel> {
  private final BaseActivityModule module;

  public BaseActivityModule_ProvideEmptyModelFactory(BaseActivityModule module) {
    // The assert runs only when assertions are enabled. Without them, a null module is accepted
    // here and fails later in get.
    assert module != null;
    this.module = module;
  }

  @Override
  public IEmptyContract.IModel get() {
    // A new call is made for each get, so any caching depends on the module.
    IEmptyContract.IModel provided = module.provideEmptyModel();
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static creation path that does the same as the constructor.
   */
  public static Factory<IEmptyContract.IModel> create(BaseActivityModule module) {
    return new BaseActivityModule_ProvideEmptyModelFactory(module);
  }
}
