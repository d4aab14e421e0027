// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: no registry here serves
// Firebase, and there is no push server. A plain Service; the host (a run or a test) builds a
// RemoteMessage and calls onMessageReceived itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called with each message that arrives; subclasses show it. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
