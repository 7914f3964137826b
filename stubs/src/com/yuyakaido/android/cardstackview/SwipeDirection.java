// Stand-in for card-stack-view 1.x (com.yuyakaido.android.cardstackview), which is not served here.
package com.yuyakaido.android.cardstackview;

public enum SwipeDirection {
    Left, Right, Top, Bottom
}
