/*
 * Base for login screens that supplies no presenter and holds colour and paint-flag values for
 * subclasses, with the suffix colour starting as white.
 */
package com.ralvevex.newapp12653.fragment.account;

import android.graphics.Color;

import com.ralvevex.newapp12653.base.fragment.BaseFragment;
import com.ralvevex.newapp12653.base.fragment.BasePresenter;

public abstract class BaseLoginFragment extends BaseFragment {

    protected int suffixColor = Color.WHITE;
    protected int brandColor;
    protected int suffixPaintFlag;


    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
