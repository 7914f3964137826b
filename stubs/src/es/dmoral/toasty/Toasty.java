// Stand-in for com.github.GrenderG:Toasty (not served): plain platform toasts for the called methods.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * All give plain toasts; Toasty's colors and icons, and withIcon, are ignored.
 */
public final class Toasty {

    private Toasty() {
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
