// Stand-in for firebase-messaging's RemoteMessage: see FirebaseMessagingService.
package com.google.firebase.messaging;

public class RemoteMessage {
}
