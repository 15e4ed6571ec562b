/*
 * Dagger module whose unscoped provider returns a new EmtpyModel each time IEmptyContract.IModel
 * is injected.
 */
package com.jallalor.framework.dagger2;

import com.jallalor.framework.mvp.emptyimp.EmtpyModel;
import com.jallalor.framework.mvp.emptyimp.IEmptyContract;

import dagger.Module;
import dagger.Provides;

/**
 * Activity公用的Module，提供空的Model
 */
@Module
public class BaseActivityModule {

    @Provides
    public IEmptyContract.IModel provideEmptyModel() {
        return new EmtpyModel();
    }
}
