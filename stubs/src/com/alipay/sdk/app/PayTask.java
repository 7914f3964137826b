// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), which is not served here.
// It is a billing service: it never charges and always answers unpaid (resultStatus 6001,
// "cancelled by the user"), so a payment through it never counts as done.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "payment not made");
        return result;
    }
}
