// Stand-in for rtl-viewpager (com.duolingo.open.rtlviewpager, not served here): a plain ViewPager.
package com.duolingo.open.rtlviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class RtlViewPager extends ViewPager {
    public RtlViewPager(Context context) { super(context); }

    public RtlViewPager(Context context, AttributeSet attrs) { super(context, attrs); }
}
