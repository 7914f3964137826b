// Stand-in for card-stack-view 1.x (com.yuyakaido.android.cardstackview), which is not served here.
// A plain working card stack over a FrameLayout: the card at topIndex lies on the next one; a drag
// past a third of the width (or height) swipes it away, a shorter drag moves it back, a tap
// clicks it.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

/**
 * Unlike the library, the cards here lie flat on each other, with no scaling or offset between
 * them.
 */
public class CardStackView extends FrameLayout {

    public interface CardEventListener {
        void onCardDragging(float percentX, float percentY);

        void onCardSwiped(SwipeDirection direction);

        void onCardReversed();

        void onCardMovedToOrigin();

        void onCardClicked(int index);
    }

    private static final float SWIPE_THRESHOLD = 0.3f;
    private static final int VISIBLE_COUNT = 2;

    private ArrayAdapter<?> adapter;
    private CardEventListener listener;
    private int topIndex = 0;
    private boolean swipeEnabled = true;
    private float downX;
    private float downY;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCards();
        }

        @Override
        public void onInvalidated() {
            showCards();
        }
    };

    public CardStackView(Context context) {
        super(context);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        topIndex = 0;
        showCards();
    }

    public void setCardEventListener(CardEventListener listener) {
        this.listener = listener;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public int getTopIndex() {
        return topIndex;
    }

    public void reverse() {
        if (topIndex > 0) {
            // The card comes back at once, with none of the library's animation.
            topIndex--;
            showCards();
            if (listener != null) listener.onCardReversed();
        }
    }

    private void showCards() {
        removeAllViews();
        if (adapter == null) return;
        int last = Math.min(adapter.getCount(), topIndex + VISIBLE_COUNT) - 1;
        for (int i = last; i >= topIndex; i--) {
            View card = adapter.getView(i, null, this);
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private View topCard() {
        int count = getChildCount();
        return count == 0 ? null : getChildAt(count - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View card = topCard();
        if (card == null) return false;
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!swipeEnabled) return true;
                dragging = dragging || Math.abs(dx) > 10 || Math.abs(dy) > 10;
                card.setTranslationX(dx);
                card.setTranslationY(dy);
                if (listener != null) listener.onCardDragging(percent(dx, getWidth()), percent(dy, getHeight()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                        listener.onCardClicked(topIndex);
                    }
                    return true;
                }
                float px = percent(dx, getWidth());
                float py = percent(dy, getHeight());
                if (Math.abs(px) > SWIPE_THRESHOLD || Math.abs(py) > SWIPE_THRESHOLD) {
                    SwipeDirection direction = Math.abs(px) >= Math.abs(py)
                            ? (px < 0 ? SwipeDirection.Left : SwipeDirection.Right)
                            : (py < 0 ? SwipeDirection.Top : SwipeDirection.Bottom);
                    // The swiped card vanishes at once; the library animates it off the screen
                    // before the next card moves up.
                    topIndex++;
                    showCards();
                    if (listener != null) listener.onCardSwiped(direction);
                } else {
                    card.setTranslationX(0);
                    card.setTranslationY(0);
                    if (listener != null) listener.onCardMovedToOrigin();
                }
                return true;
            default:
                return false;
        }
    }

    private static float percent(float delta, int size) {
        return size == 0 ? 0 : Math.max(-1f, Math.min(1f, delta / size));
    }
}
