// Stand-in for Razorpay Checkout: no billing; every payment is cancelled unless a test called payNextForTest.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {
    private static String nextPaymentId;

    public void setImage(int image) {
    }

    /**
     * No payment screen opens, unlike Razorpay. setImage is ignored, and the result comes only
     * from payNextForTest.
     */
    public void open(Activity activity, JSONObject options) {
        PaymentResultListener l = (PaymentResultListener) activity;
        String id;
        synchronized (Checkout.class) { id = nextPaymentId; nextPaymentId = null; }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id != null) l.onPaymentSuccess(id);
            else l.onPaymentError(0, "Payment cancelled");
        });
    }

    public static synchronized void payNextForTest(String paymentId) { nextPaymentId = paymentId; }
}
