package sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

/**
 * Receives the incoming SMS while the register screen is open and logs each message's sender and
 * text.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // One intent can carry several message parts, and each is logged separately.
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            // Null parts are skipped.
            if (message != null)
                Log.i("Place", "Sms from " + message.getOriginatingAddress() + ": " + message.getMessageBody());
        }
    }
}
