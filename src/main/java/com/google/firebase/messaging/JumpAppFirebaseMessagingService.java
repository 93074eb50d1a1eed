/*
 * Runs the base message handling, then passes each incoming message to FirebaseMessagingHelper,
 * which opens a browser or the store for action keys.
 */
package com.google.firebase.messaging;

public class JumpAppFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        FirebaseMessagingHelper.getInstance().handlePushMessage(remoteMessage);
    }
}
