/*
 * Ends a purchase or a booking by going to the home page, trying the rate dialog and showing a
 * long success toast. Only a purchase also empties the product cart, and it does so before any of
 * those steps.
 */
package com.ralvevex.newapp12653.activity.menu;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.ralvevex.newapp12653.R;
import com.ralvevex.newapp12653.util.toast.ShowToastHelperKt;
import com.ralvevex.newapp12653.util.toast.ToastType;

public class PaymentCompletionHelper {

    public static void onPurchaseCompleted(MenuController internalController) {
        internalController.getProductCartManager().clear();
        goHomeWithMessage(internalController, R.string.PURCHASE_COMPLETED);
    }

    public static void onBookingCompleted(MenuController internalController) {
        goHomeWithMessage(internalController, R.string.BOOKING_CONFIRMED);
    }

    /**
     * This is the shared tail of both flows: the navigation steps run first and the toast last,
     * with the message chosen by the caller.
     */
    private static void goHomeWithMessage(MenuController internalController, @StringRes int messageResId) {
        internalController.getNavigationController().goHomePage();
        internalController.getNavigationController().attemptShowRateDialog();
        ShowToastHelperKt.showToast(internalController.getActivity(), messageResId, ToastType.SUCCESS, Toast.LENGTH_LONG);
    }
}
