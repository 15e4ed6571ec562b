/*
 * Presenter with no behaviour of its own that satisfies the empty contract; it only passes its
 * model to AbsPresenter.
 */
package com.jallalor.framework.mvp.emptyimp;

import com.jallalor.framework.mvp.base.AbsPresenter;

/**
 * @Description 空的Presenter
 */

public class EmptyPresenter extends AbsPresenter<IEmptyContract.IView,IEmptyContract.IModel> implements IEmptyContract.IPresenter  {

    public EmptyPresenter(IEmptyContract.IModel model) {
        super(model);
    }
}
