/*
 * Reads the result map returned by the Alipay SDK and turns its status code into a success flag
 * and a user-facing message. The constructor picks out the resultStatus, result and memo entries,
 * ignores other keys and fixes isSuccess once. error then looks up a localized string for the
 * stored status.
 */
package com.ralvevex.newapp12653.fragment.shop.alipay

import android.content.Context
import com.ralvevex.newapp12653.R

class AliPayResult(rawResult: Map<String, String>?) {

    private var resultStatus: String? = null
    private var memo: String? = null
    private var result: String? = null
    private val isSuccess: Boolean

    init {
        // A null map leaves every field null, so isSuccess is false.
        rawResult?.keys?.forEach {
            when (it) {
                RESULT_STATUS -> resultStatus = rawResult[it]
                RESULT -> result = rawResult[it]
                MEMO -> memo = rawResult[it]
            }
        }
        isSuccess = PAYMENT_SUCCESS_STATUS == resultStatus
    }

    fun isSuccess(): Boolean {
        return isSuccess
    }

    /**
     * Starts from the generic error string and overrides it only for a listed status; a null,
     * empty or unlisted status such as 5000 keeps the generic message. Example: resultStatus 6002
     * yields the network error string.
     */
    fun error(context: Context): String {
        var resultInfo = context.getString(R.string.ALI_PAY_OTHER_ERROR_MSG)

        resultStatus?.takeUnless { it.isEmpty() }?.let {
            when (it) {
                PAYMENT_RESULT_6001 -> resultInfo = context.getString(R.string.ALI_PAY_CANCELED_BY_USER_MSG)
                PAYMENT_RESULT_6004 -> resultInfo = context.getString(R.string.ALI_PAY_UNKNOWN_PAYMENT_RESULT)
                PAYMENT_RESULT_6002 -> resultInfo = context.getString(R.string.ALI_PAY_ERROR_NETWORK_MSG)
                PAYMENT_RESULT_4000 -> resultInfo = context.getString(R.string.ALI_PAY_FAIL_ORDER_MSG)
                PAYMENT_RESULT_8000 -> resultInfo = context.getString(R.string.ALI_PAY_UNKNOWN_PAYMENT_RESULT)
                PAYMENT_SUCCESS_STATUS -> resultInfo = context.getString(R.string.ALI_PAY_SUCCESS_MSG)
            }
        }
        return resultInfo
    }

    override fun toString(): String {
        return ("${AliPayResult::class.java.simpleName}, " +
                "resultStatus<$resultStatus>, result<$result>, memo<$memo>")
    }

    companion object {
        private const val PAYMENT_SUCCESS_STATUS = "9000"
        private const val PAYMENT_RESULT_8000 = "8000"
        private const val PAYMENT_RESULT_4000 = "4000"
        private const val PAYMENT_RESULT_6001 = "6001"
        private const val PAYMENT_RESULT_6002 = "6002"
        private const val PAYMENT_RESULT_6004 = "6004"

        private const val RESULT_STATUS = "resultStatus"
        private const val RESULT = "result"
        private const val MEMO = "memo"
    }

}
