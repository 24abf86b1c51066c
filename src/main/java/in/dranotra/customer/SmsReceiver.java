/*
 * Handles incoming SMS broadcasts, strips each message body down to its digits and passes the
 * result to the listener registered through bindListener. The listener sits in a static field, so
 * one binding serves every receiver instance the system creates.
 */
package in.dranotra.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {
    private static SmsListener mListener;
    // The system makes a receiver for each SMS: it listens while a listener is bound
    Boolean listening = mListener != null;
    String text,digits;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();

        Object[] pdus = (Object[]) data.get("pdus");

        for(int i=0;i<pdus.length;i++){
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);

            smsMessage.getDisplayOriginatingAddress();
            //You must check here if the sender is your provider and not another one with same text.

            digits = smsMessage.getMessageBody().replaceAll("[^0-9]", "");
            //Pass on the text to our listener.
            if(Boolean.TRUE.equals(listening))
            mListener.messageReceived(digits);

        }
    }


    /**
     * @param listener Mandatory
     */
    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }

}
