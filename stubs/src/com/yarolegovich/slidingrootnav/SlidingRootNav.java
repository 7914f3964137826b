// Stand-in for com.yarolegovich:sliding-root-nav (not served): the members the app calls.
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {

    boolean isMenuClosed();

    boolean isMenuOpened();

    boolean isMenuLocked();

    void setMenuLocked(boolean locked);

    void closeMenu();

    void closeMenu(boolean animated);

    void openMenu();

    void openMenu(boolean animated);

    SlidingRootNavLayout getLayout();
}
