/*
 * Same teardown link for plain fragments: once the view is destroyed, the subclass's presenter
 * receives onDestroy.
 */
package com.ralvevex.newapp12653.base.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected abstract BasePresenter getPresenter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getPresenter().onDestroy();
    }
}
