/*
 * When Firebase refreshes the instance-ID token, this service fetches the new token and posts it
 * under TOKEN_REFRESHED_NOTIFICATION through the default notification center, where listeners
 * registered for that name receive it.
 */
package com.telvator.bfglib.bfgPush;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class bfgFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "BFGFirebaseIID";
    /**
     * Listeners subscribe to the notification center by this exact name.
     */
    public static final String TOKEN_REFRESHED_NOTIFICATION = "FIREBASE_TOKEN_REFRESHED_NOTIFICATION";

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // Send a notification that the token has been refreshed.
        if (null != NSNotificationCenter.defaultCenter())
        {
            // The token is logged and posted only when a default center exists; otherwise the
            // refresh is dropped.
            bfgLog.d(TAG, "Refreshed token: " + refreshedToken);
            NSNotificationCenter.defaultCenter().postNotification(
                    NSNotification.notificationWithName(TOKEN_REFRESHED_NOTIFICATION, refreshedToken), 0L);
        }
    }
}
