package com.ralvevex.newapp12653.fragment.account;

public interface OnLoginCompletedListener {

    void onLoginCompleted();
}
