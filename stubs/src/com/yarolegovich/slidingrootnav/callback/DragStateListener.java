// Stand-in for com.yarolegovich:sliding-root-nav (not served).
package com.yarolegovich.slidingrootnav.callback;

public interface DragStateListener {

    void onDragStart();

    void onDragEnd(boolean isMenuOpened);
}
