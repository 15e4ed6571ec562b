/*
 * Empty view, model and presenter roles extend the base MVP interfaces, so screens without their
 * own logic can still be given all three types.
 */
package com.jallalor.framework.mvp.emptyimp;

import com.jallalor.framework.mvp.base.IBaseModel;
import com.jallalor.framework.mvp.base.IBasePresenter;
import com.jallalor.framework.mvp.base.IBaseView;

/**
 * @Description 空的约定
 */

public interface IEmptyContract {



    interface IView extends IBaseView {

    }

    interface IModel extends  IBaseModel {

    }

    interface IPresenter extends IBasePresenter {


    }



}
