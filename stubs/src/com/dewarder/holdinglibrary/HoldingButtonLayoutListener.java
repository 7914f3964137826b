// Stand-in for the holding-button library (com.dewarder:holdingbutton), which is not served here:
// press and hold the holding view to expand, slide left past the cancel offset to cancel, release
// to collapse. The holding view is the descendant tagged "hbl_holding_view" (else the whole layout).
package com.dewarder.holdinglibrary;

public interface HoldingButtonLayoutListener {
    void onBeforeExpand();

    void onExpand();

    void onBeforeCollapse();

    void onCollapse(boolean isCancel);

    void onOffsetChanged(float offset, boolean isCancel);
}
