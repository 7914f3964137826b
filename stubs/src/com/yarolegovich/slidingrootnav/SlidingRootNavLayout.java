// Stand-in for com.yarolegovich:sliding-root-nav (not served): a plain side menu. The menu lies
// under the content; open moves the content aside by 70% of the width, close moves it back.
package com.yarolegovich.slidingrootnav;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's layout, this one has no drag gesture: the menu moves only through openMenu
 * and closeMenu or a tap on the content, so DragStateListener hears only those moves.
 */
public class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {

    private static final float OPEN_FRACTION = 0.7f;

    private final List<DragStateListener> dragStateListeners = new ArrayList<>();
    private View menuView;
    private View rootView;
    private SlideGravity gravity = SlideGravity.LEFT;
    private boolean contentClickableWhenMenuOpened = true;
    private boolean opened;
    private boolean locked;

    public SlidingRootNavLayout(Context context) {
        super(context);
    }

    void setup(View menuView, View rootView, SlideGravity gravity, boolean contentClickableWhenMenuOpened) {
        this.menuView = menuView;
        this.rootView = rootView;
        this.gravity = gravity;
        this.contentClickableWhenMenuOpened = contentClickableWhenMenuOpened;
        menuView.setVisibility(INVISIBLE);
    }

    public void addDragStateListener(DragStateListener listener) {
        dragStateListeners.add(listener);
    }

    public void removeDragStateListener(DragStateListener listener) {
        dragStateListeners.remove(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While open, a touch on the moved content closes the menu instead of reaching it.
        if (opened && !contentClickableWhenMenuOpened && isOnContent(ev)) {
            if (ev.getAction() == MotionEvent.ACTION_UP) closeMenu();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (opened && !contentClickableWhenMenuOpened && isOnContent(ev)) {
            if (ev.getAction() == MotionEvent.ACTION_UP) closeMenu();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnContent(MotionEvent ev) {
        float x = ev.getX() - rootView.getTranslationX();
        return x >= 0 && x <= rootView.getWidth();
    }

    @Override public boolean isMenuClosed() { return !opened; }

    @Override public boolean isMenuOpened() { return opened; }

    @Override public boolean isMenuLocked() { return locked; }

    @Override public void setMenuLocked(boolean locked) { this.locked = locked; }

    @Override public void closeMenu() { closeMenu(true); }

    @Override public void openMenu() { openMenu(true); }

    @Override
    public void closeMenu(boolean animated) {
        move(false, animated);
    }

    @Override
    public void openMenu(boolean animated) {
        if (!locked) move(true, animated);
    }

    @Override public SlidingRootNavLayout getLayout() { return this; }

    private void move(final boolean open, boolean animated) {
        // Like the library, a menu already in the wanted state reports nothing.
        if (rootView == null || open == opened) return;
        for (DragStateListener l : new ArrayList<>(dragStateListeners)) l.onDragStart();
        // The library takes the slide distance from its builder; here it is always 70% of the
        // width, so a 1000 px wide layout opens by 700 px, to the right for LEFT and to the left
        // for RIGHT.
        float distance = getWidth() * OPEN_FRACTION * (gravity == SlideGravity.LEFT ? 1 : -1);
        final float target = open ? distance : 0f;
        if (open) menuView.setVisibility(VISIBLE);
        Runnable end = new Runnable() {
            @Override
            public void run() {
                rootView.setTranslationX(target);
                opened = open;
                if (!open) menuView.setVisibility(INVISIBLE);
                for (DragStateListener l : new ArrayList<>(dragStateListeners)) l.onDragEnd(open);
            }
        };
        if (animated && isLaidOut()) {
            final Runnable onEnd = end;
            rootView.animate().translationX(target).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    rootView.animate().setListener(null);
                    onEnd.run();
                }
            }).start();
        } else {
            end.run();
        }
    }
}
