package com.pelvivel.lw.module.base;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * BaseActivity that inflates the layout, binds views with ButterKnife and attaches a presenter
 * of type T to this view (the non-swipe twin of MvpBaseBackActivity).
 */
public abstract class MvpBaseActivity<V extends BaseView, T extends BasePresenterImpl<V>> extends BaseActivity implements BaseView {

    public T mPresenter;
    public String TAG = getClass().getSimpleName();
    private Unbinder unbinder;

    public abstract int getLayoutResource();

    /**
     * The result is cast to T; null means no presenter.
     */
    public abstract <P> P createPresenter();

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first, then binding, because ButterKnife needs the views to be in
        // place.
        setContentView(getLayoutResource());
        unbinder = ButterKnife.bind(this);
        mPresenter = (T) createPresenter();
        if (mPresenter != null) {
            // The presenter is attached only after the views are bound.
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        // detachView sets mView to null, so presenter callbacks that arrive after this must check
        // for a null view.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
