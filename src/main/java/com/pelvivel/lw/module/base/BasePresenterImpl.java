package com.pelvivel.lw.module.base;

/**
 * A presenter holds its view between attachView and detachView. attachView takes any BaseView
 * because the bases attach themselves (this), whose type is not V.
 */
public class BasePresenterImpl<V extends BaseView> {

    protected V mView;

    @SuppressWarnings("unchecked")
    public void attachView(BaseView view) {
        // The cast is unchecked: a view of the wrong type fails only where mView is used as V.
        mView = (V) view;
    }

    public void detachView() {
        mView = null;
    }
}
