/*
 * Posts a notification for an incoming push message unless Main is running or the notifications
 * preference is off. It also sends the stored push token to the server's register path. The token,
 * the notifications preference and the favorites set all go into one request, so the server sees
 * their state at send time.
 */
package com.renretia.apps.footballgeneral;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Push notifications: posts the messages, and registers the token with the server. */
public class Notifier {
    private static final String CHANNEL = "news";

    public static void receiveMessageNew(Context ctx, Class<?> mainClass, String title, String message, Downloader downloader) {
        // The notifications preference defaults to true, so only an explicit false silences
        // pushes.
        if (TurnOnOffNotifications.mainRunning
                || !PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("notifications", true)) {
            return;
        }
        NotificationManager manager = ctx.getSystemService(NotificationManager.class);
        // Creating a channel that already exists leaves it unchanged, so doing this for every
        // message is harmless.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, ctx.getString(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT));
        Intent intent = new Intent(ctx, mainClass).putExtra("FROM_NOTIFICATION", true);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one pending
        // intent, whose extras are refreshed each time.
        Notification notification = new Notification.Builder(ctx, CHANNEL)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        // The id comes from the current time in milliseconds. Posts made at different moments
        // therefore get different ids and do not replace each other.
        manager.notify((int) System.currentTimeMillis(), notification);
    }

    public static void registerPush(Context ctx, String prefix, String token) {
        // commit writes the token before the send reads it back.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("PUSH_TOKEN", token).commit();
        sentToWanida(ctx, prefix);
    }

    public static void registerPush(Context ctx, String prefix) {
        sentToWanida(ctx, prefix);
    }

    /**
     * Nothing is sent without a stored token. For example, token token1, the preference on,
     * favorites {7} and prefix PT give &prefix=PT&token=token1&notifications=true&favorites=7.
     * Several favorites are joined by commas in set order.
     */
    public static void sentToWanida(Context ctx, String prefix) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        String token = sp.getString("PUSH_TOKEN", null);
        if (token == null) {
            return;
        }
        String param = "&prefix=" + prefix + "&token=" + URLEncoder.encode(token, StandardCharsets.UTF_8)
                + "&notifications=" + sp.getBoolean("notifications", true)
                + "&favorites=" + String.join(",", NotificationFavorites.favorites);
        // The request runs on a new thread because the platform forbids network calls on the main
        // thread. Its answer is ignored.
        new Thread(() -> new Downloader().getFromServer(ctx, "register", param)).start();
    }
}
