// Stand-in for the holding-button library (com.dewarder:holdingbutton), which is not served here:
// press and hold the holding view to expand, slide left past the cancel offset to cancel, release
// to collapse. The holding view is the descendant tagged "hbl_holding_view" (else the whole layout).
package com.dewarder.holdinglibrary;

public interface HoldingButtonTouchListener {
    /** Returns whether the touch may start the holding (expanding) state. */
    boolean onHoldingViewTouched();
}
