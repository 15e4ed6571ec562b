/*
 * Dagger members injector for AbsMVPFragment. injectMembers rejects a null instance, lets the
 * RxFragment injector fill inherited fields first, then assigns the presenter from the provider
 * into the package-visible field.
 */
package com.jallalor.framework.mvp.base;

import com.jallalor.framework.rxjava.support.RxFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class AbsMVPFragment_MembersInjector<P extends IBasePresenter> implements MembersInjector<AbsMVPFragment<P>> {
    private final MembersInjector<RxFragment> supertypeInjector;
    private final Provider<P> IPresenterProvider;

    public AbsMVPFragment_MembersInjector(
            MembersInjector<RxFragment> supertypeInjector, Provider<P> IPresenterProvider) {
        // These asserts only run with assertions enabled; otherwise a null argument fails later
        // inside injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert IPresenterProvider != null;
        this.IPresenterProvider = IPresenterProvider;
    }

    @Override
    public void injectMembers(AbsMVPFragment<P> instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // The provider is asked on every call, so whether fragments share a presenter depends on
        // its scope.
        instance.IPresenter = IPresenterProvider.get();
    }

    public static <P extends IBasePresenter> MembersInjector<AbsMVPFragment<P>> create(
            MembersInjector<RxFragment> supertypeInjector, Provider<P> IPresenterProvider) {
        return new AbsMVPFragment_MembersInjector<P>(supertypeInjector, IPresenterProvider);
    }
}
