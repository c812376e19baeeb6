/*
 * Hooks into Firebase Cloud Messaging; both overrides only call the base service, so received
 * messages and refreshed tokens get no extra handling here.
 */
package com.galdetix.lagmobile.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class AppFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }
}
