/*
 * Receives Firebase push messages and turns each data payload into a system notification that
 * opens SplashActivity when tapped. onMessageReceived sends a "Reset Password" title to
 * showSimpleNotification, which also signs a logged-in user out. Every other payload goes to
 * showDeepLinkNotification, which passes the destination and ids on as intent extras and keeps a
 * running badge count. Both paths share one notification channel and the lazily fetched
 * notificationManager field, and both read and write session values through SessionStore.
 * onNewToken stores each new messaging token and may also send it to the server.
 */
package com.bralemex.compassionuk.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.activity.SplashActivity;
import com.bralemex.compassionuk.utils.CustomRetrofit.sendDataToServer;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;
import java.util.Random;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Set in onCreate; nothing else in this class reads it.
     */
    public LocalBroadcastManager broadcastManager;
    /**
     * Stays null until the first notification is shown; each show method fetches it on demand and
     * then reuses it.
     */
    public NotificationManager notificationManager;

    @Override
    public void onCreate() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }


    @Override
    public void onMessageReceived(RemoteMessage message) {

        try {


            // Logs the whole payload map at error level.
            Log.e("MyFirebaseMsgService", "NotificationMessageBody" + message.getData());

            Map<String, String> data = message.getData();

            // A payload without a "title" entry makes this call throw NullPointerException. The
            // catch below swallows it, so no notification is shown for that payload.
            if (data.get("title").equalsIgnoreCase("Reset Password")) {
                showSimpleNotification(data.get("title"), data.get("body"));
            } else {

                String dest = data.get("destination");
                String hero = data.get("heroId");
                String title = data.get("title");
                String badge = data.get("badge");
                String body = data.get("body");
                // The fund type is kept only when destination equals "Donation", ignoring case,
                // and the key is present; otherwise it is "". For example, destination "donation"
                // with fund_type_id "7" gives "7", while destination "Home" gives "".
                String fundTypeId = "Donation".equalsIgnoreCase(data.get("destination")) && data.containsKey("fund_type_id")?data.get("fund_type_id"):"";
                // Same rule as above for needkey: it is kept only when destination equals "New
                // sponsorship", ignoring case, and is otherwise "".
                String needkey = "New sponsorship".equalsIgnoreCase(data.get("destination")) && data.containsKey("needkey")?data.get("needkey"):"";
                // An absent id becomes "" rather than null, so the intent extra always holds a
                // string.
                String notification_id = data.containsKey("notification_id")?data.get("notification_id"):"";
                showDeepLinkNotification(dest, title, hero,badge,body,fundTypeId,needkey,notification_id);

            }



        } catch (Exception e) {
            // Any exception from parsing or from building the notification ends up here; it is
            // printed and the message is dropped.
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String refreshedToken) {
        Log.d("MyFirebaseMsgService", "Firebase refreshed token: " + refreshedToken);
        Context ctx = getApplicationContext();
        // contactId is null if no contact has been saved, and it is sent as null in that case.
        SessionStore sessionStore = new SessionStore(ctx);
        String contactId = sessionStore.getString(SessionStore.PrefKey.contactid.name());
        // The token is stored locally before the optional send, so the stored value is kept even
        // when sending is disabled or fails.
        sessionStore.putString(SessionStore.PrefKey.firebaseId.name(), refreshedToken);
        String deviceId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The token is only sent to the server when the resource flag enables it
        if (ctx.getResources().getBoolean(R.bool.enable_firebase_token_refresh))
            sendDataToServer.sendToken(contactId, refreshedToken, deviceId);
    }

    /**
     * Scans the running process list for an entry with foreground importance whose process name
     * equals myPackage. Returns false when the list is null or no entry matches.
     */
    public final boolean isAppInForeground(Context context, String myPackage) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcesses) {
            if (runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && runningAppProcess.processName.equals(myPackage)) {
                return true;
            }
        }
        return false;
    }

    public final void showSimpleNotification(String title, String body) {
        String CHANNEL_ID = getString(R.string.default_notification_channel_id);
        CharSequence CHANNEL_TITLE = getString(R.string.default_notification_channel_title);

        // nextInt(8999) yields 0–8998, so the id falls in 1000–9998. It serves as both the
        // notification id and the PendingIntent request code, and two notifications that draw the
        // same id replace each other.
        int id = new Random().nextInt(8999) + 1000;

        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.appicon);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        NotificationCompat.Builder builder;

        // From Android O a notification needs a channel. The channel is created only if it is
        // missing, and both show methods use the same CHANNEL_ID. Whichever method runs first on a
        // fresh install therefore fixes the channel's vibration pattern, because the other method
        // skips creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel notifChannel = new NotificationChannel(CHANNEL_ID,
                        CHANNEL_TITLE,
                        NotificationManager.IMPORTANCE_HIGH);

                notifChannel.enableVibration(true);
                notifChannel.setShowBadge(true);
                // Pattern values are milliseconds, alternating off and on, starting with the delay
                // before the first vibration.
                long[] vibrationPattern = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400};
                notifChannel.setVibrationPattern(vibrationPattern);
                notificationManager.createNotificationChannel(notifChannel);
            }

            builder = new NotificationCompat.Builder(this, CHANNEL_ID);

        } else {
            // Before O no channel exists, so the builder is made without one.
            builder = new NotificationCompat.Builder(this);
        }


        // NEW_TASK with CLEAR_TASK starts SplashActivity in a fresh task and discards any existing
        // activity stack.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("post_title", title);

        // FLAG_ONE_SHOT lets the PendingIntent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                id,
                intent,
                PendingIntent.FLAG_ONE_SHOT);

        // For a logged-in user this path signs out. Topic unsubscription must come before
        // contactid is blanked, because the topic names are built from it.
        if (new SessionStore(this).isLoggedIn()) {

            if (new SessionStore(this).getString(SessionStore.PrefKey.appChild.name()) != null) {
                // The env string resource "2" selects the prod topic names; any other value
                // selects the dev topic names.
                if(getString(R.string.env).equalsIgnoreCase("2")){
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("topic_child_android_prod_"+new SessionStore(this).getString(SessionStore.PrefKey.contactid.name()));
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("topic_generic_android_prod_"+new SessionStore(this).getString(SessionStore.PrefKey.contactid.name()));
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("topic_child_android_dev_"+new SessionStore(this).getString(SessionStore.PrefKey.contactid.name()));
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("topic_generic_android_dev_"+new SessionStore(this).getString(SessionStore.PrefKey.contactid.name()));
                }
            }

            ShortcutBadger.removeCount(this);
            new SessionStore(this).putString(SessionStore.PrefKey.badgeCount.name(), "");

            NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // All existing notifications are cancelled before the notify call below, so the new
            // notification is the one that remains.
            nMgr.cancelAll();

            new SessionStore(this).putString(SessionStore.PrefKey.userid.name(), "");
            new SessionStore(this).putString(SessionStore.PrefKey.titleid.name(), "");
            new SessionStore(this).putString(SessionStore.PrefKey.firstname.name(), "");
            new SessionStore(this).putString(SessionStore.PrefKey.lastname.name(), "");
            new SessionStore(this).putString(SessionStore.PrefKey.yearofbirth.name(), "");
            new SessionStore(this).putString(SessionStore.PrefKey.email.name(), "");
            new SessionStore(this).putString(SessionStore.PrefKey.status.name(), "");
            new SessionStore(this).putString(SessionStore.PrefKey.contactid.name(), "");
            new SessionStore(this).putString(SessionStore.PrefKey.activation.name(), "");
            new SessionStore(this).putString(SessionStore.PrefKey.mobilephone.name(), "");
            // isLoggedIn() accepts only "true", ignoring case, so this value makes it return
            // false.
            new SessionStore(this).putString(SessionStore.PrefKey.isLoggedIn.name(), "false");
            new SessionStore(this).putString(SessionStore.PrefKey.homedata.name(), "");
            new SessionStore(this).putString(SessionStore.PrefKey.badgeCount.name(), "");
        }


        // setPriority applies only before O; from O the channel's IMPORTANCE_HIGH governs. This
        // path uses the body as ticker text, while the deep-link path uses the title.
        builder.setContentTitle(title)
                .setSmallIcon(R.drawable.white_logo)
                .setContentText(body)
                .setSound(soundUri)
                .setColor(Color.WHITE)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setTicker(body)
                .setLargeIcon(icon)
                .setPriority(Notification.PRIORITY_HIGH);


        notificationManager.notify(id, builder.build());

       // Show pop-over if app is in foreground
        if (isAppInForeground(this, "com.bralemex.compassionuk")) {
            // Only when the hard-coded package name matches a foreground process, the app is
            // restarted at SplashActivity straight away, on top of posting the notification.
            Intent restartIntent = new Intent(this, SplashActivity.class);
            restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.startActivity(restartIntent);
        }

    }

    public final void showDeepLinkNotification(String dest, String title, String hero,String badge,String body,String fundTypeId,String needkey,String notification_id ) {
        String CHANNEL_ID = getString(R.string.default_notification_channel_id);
        CharSequence CHANNEL_TITLE = getString(R.string.default_notification_channel_title);

        int id = new Random().nextInt(8999) + 1000;

        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.appicon);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        NotificationCompat.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel notifChannel = new NotificationChannel(CHANNEL_ID,
                        CHANNEL_TITLE,
                        NotificationManager.IMPORTANCE_HIGH);

                notifChannel.enableVibration(true);
                notifChannel.setShowBadge(true);
                long[] vibrationPattern = new long[]{200, 200, 500, 500};
                notifChannel.setVibrationPattern(vibrationPattern);
                notificationManager.createNotificationChannel(notifChannel);
            }

            builder = new NotificationCompat.Builder(this, CHANNEL_ID);

        } else {
            builder = new NotificationCompat.Builder(this);
        }


        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The extra keys reuse the incoming payload keys. fund_type_id, needkey and
        // notification_id are "" rather than null when they did not apply.
        intent.putExtra("destination", dest);
        intent.putExtra("heroId", hero);
        intent.putExtra("fund_type_id", fundTypeId);
        intent.putExtra("needkey", needkey);
        intent.putExtra("notification_id",notification_id);

        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                id,
                intent,
                PendingIntent.FLAG_ONE_SHOT);



        builder.setContentTitle(title)
                .setSmallIcon(R.drawable.white_logo)
                .setContentText(body)
                .setSound(soundUri)
                .setColor(Color.WHITE)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setTicker(title)
                .setLargeIcon(icon)
                .setPriority(Notification.PRIORITY_HIGH);

        // With no badge in the payload, the count is taken from the stored badgeCount plus one,
        // with an empty or null stored value counting as 0. For example, a stored "4" gives badge
        // "5". A stored non-numeric value is caught and logged, badge stays as it was, and the
        // block below is skipped.
        if(badge==null || badge.equalsIgnoreCase("")){
            try {
                String val = new SessionStore(this).getString(SessionStore.PrefKey.badgeCount.name());
                if(val==null || val.equalsIgnoreCase("")){
                    val ="0";
                }
                int badge_value = Integer.parseInt(val);
                badge_value = badge_value+1;
                badge=String.valueOf(badge_value);
            } catch (NumberFormatException | NullPointerException e) {
                Log.d("MyFirebaseMsgService", "Could not retrieve badge count from session");
            }

        }
        // The badge is stored, set on the notification and applied to the launcher icon. A payload
        // badge that is not a number is stored first; Integer.parseInt then throws, the exception
        // reaches the catch in onMessageReceived, and notify is never called.
        if(badge!=null && !badge.equalsIgnoreCase("")){
            new SessionStore(this).putString(SessionStore.PrefKey.badgeCount.name(), badge);
            String val = new SessionStore(this).getString(SessionStore.PrefKey.badgeCount.name());
            builder.setNumber(Integer.parseInt(badge));
            ShortcutBadger.applyCount(getApplicationContext(),Integer.parseInt(badge));
        }


        // Posting comes last, so a failure in the badge handling above means no notification is
        // shown.
        notificationManager.notify(id, builder.build());



    }

}
