/*
 * Ties a dialog's presenter to its view: after the view is torn down, the presenter supplied by
 * the subclass gets onDestroy.
 */
package com.ralvevex.newapp12653.base.dialogfragment;

import android.support.v4.app.DialogFragment;

import com.ralvevex.newapp12653.base.fragment.BasePresenter;

public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract BasePresenter getPresenter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getPresenter().onDestroy();
    }
}
