/*
 * Receives Firebase push messages and tokens and hands them to Notifier. It first sets the Globals
 * that Notifier reads, because the service can run in a process where Main.onCreate has not set
 * them.
 */
package com.renretia.apps.primeiraliga.free;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.Notifier;

import java.util.Map;

public class MyGcmListenerService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Map<String, String> data = remoteMessage.getData();
            // A message without a title or message key throws here and is dropped by the empty
            // catch.
            String title = data.get("title").toString();
            String message = data.get("message").toString();

            Globals.TournamentPrefix = "PT";
            Globals.InAppProductId = "3_months_pt";
            Notifier.receiveMessageNew(this, Main.class, title, message, new Downloader());
        } catch (Exception ex) {
        }
    }

    @Override
    public void onNewToken(String token) {
        try {
            Globals.TournamentPrefix = "PT";
            Globals.InAppProductId = "3_months_pt";
            // Token registration also sets the feature flags that onMessageReceived leaves alone.
            Globals.HasSettingForPushLineup = false;
            Globals.UseCup = true;
            Globals.UseEuro = true;
            Globals.UseInternational = true;
            Notifier.registerPush(this, Globals.TournamentPrefix, token);
        } catch (Exception ex) {}
    }
}
