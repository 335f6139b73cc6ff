/*
 * Views are bound and the presenter attached before initData, so initData can use both.
 * onDestroyView undoes both, so a presenter lives with the fragment's view, not the fragment. A
 * view made again gets a new presenter from createPresenter.
 */
package com.pelvivel.lw.module.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment that inflates its layout, binds views with ButterKnife, attaches a presenter of type
 * T and then calls initData().
 */
public abstract class MvpBaseFragment<V extends BaseView, T extends BasePresenterImpl<V>> extends Fragment implements BaseView {

    public T mPresenter;
    public String TAG = getClass().getSimpleName();
    /**
     * Kept so onDestroyView can release the bindings made in onCreateView.
     */
    private Unbinder unbinder;

    public abstract int getLayoutResource();

    /**
     * The result is cast to T; null means no presenter.
     */
    public abstract <P> P createPresenter();

    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        unbinder = ButterKnife.bind(this, view);
        mPresenter = (T) createPresenter();
        // A null presenter skips both attach and detach.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        // This runs before onCreateView returns, so getView() is still null inside initData.
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (unbinder != null) {
            // Nulled so a later call to onDestroyView does not unbind twice.
            unbinder.unbind();
            unbinder = null;
        }
    }
}
