/*
 * Dagger members injector for AbsMVPActivity. injectMembers rejects a null instance, lets the
 * RxAppCompatActivity injector fill inherited fields first, then writes the presenter straight
 * into the package-visible field.
 */
package com.jallalor.framework.mvp.base;

import com.jallalor.framework.rxjava.support.RxAppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class AbsMVPActivity_MembersInjector<P extends IBasePresenter>
        implements MembersInjector<AbsMVPActivity<P>> {
    private final MembersInjector<RxAppCompatActivity> supertypeInjector;
    private final Provider<P> IPresenterProvider;

    public AbsMVPActivity_MembersInjector(
            MembersInjector<RxAppCompatActivity> supertypeInjector, Provider<P> IPresenterProvider) {
        // These asserts only run with assertions enabled; otherwise a null argument fails later
        // inside injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert IPresenterProvider != null;
        this.IPresenterProvider = IPresenterProvider;
    }

    @Override
    public void injectMembers(AbsMVPActivity<P> instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // The provider is asked again on each call, so whether presenters are shared depends on
        // the provider's scope.
        instance.IPresenter = IPresenterProvider.get();
    }

    public static <P extends IBasePresenter> MembersInjector<AbsMVPActivity<P>> create(
            MembersInjector<RxAppCompatActivity> supertypeInjector, Provider<P> IPresenterProvider) {
        return new AbsMVPActivity_MembersInjector<P>(supertypeInjector, IPresenterProvider);
    }
}
