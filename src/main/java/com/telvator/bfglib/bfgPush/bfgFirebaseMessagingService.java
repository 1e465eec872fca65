/*
 * Handles incoming Firebase messages by copying the data payload into a Bundle and filling in a
 * title when one is missing. Messages without a message_id key go to
 * bfgPushManager.sendNotification with their message, title, bundle and collapse key. Messages
 * with that key are only logged.
 */
package com.telvator.bfglib.bfgPush;

import android.os.Bundle;

import com.telvator.bfglib.bfgutils.bfgLog;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class bfgFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "bfgFirebase";
    
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        if(remoteMessage.getData() != null) {
            Bundle bundle = new Bundle();
            for (String key : remoteMessage.getData().keySet()) {
                bundle.putString(key, remoteMessage.getData().get(key));
            }

            if(!bundle.containsKey("title"))
            {
                // Falls back to the app label as the title; for example, data holding only message
                // "Hi" gets the app label as its title.
                bundle.putString("title", this.getString(this.getApplicationInfo().labelRes));
            }

            // Checks the original data map, which holds the same keys as the bundle.
            if(remoteMessage.getData().containsKey("message_id"))
            {
                bfgLog.debug(TAG, "Notification is from Upsight.");
            }

            else {
                bfgPushManager.sendNotification(this, bundle.getString("message"), bundle.getString("title"), bundle, remoteMessage.getCollapseKey(), true);
            }

        }
        else
        {
            // A message with no data only logs an error and shows nothing.
            bfgLog.e(TAG, "Remote message has no data.");
        }



    }
}
