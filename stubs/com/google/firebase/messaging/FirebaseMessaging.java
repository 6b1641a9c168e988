/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase:firebase-messaging,
 * not served): the topic calls the app makes. Subscriptions are remembered (no server is asked), so
 * that a test can read them with getSubscribedTopics().
 */
package com.google.firebase.messaging;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Takes any topic name; Firebase rejects invalid ones with IllegalArgumentException.
     */
    public void subscribeToTopic(String topic) {
        Log.i(TAG, "subscribe " + topic);
        topics.add(topic);
    }

    public void unsubscribeFromTopic(String topic) {
        Log.i(TAG, "unsubscribe " + topic);
        topics.remove(topic);
    }

    /** The topics this device is subscribed to now (a copy) */
    public Set<String> getSubscribedTopics() {
        synchronized (topics) {
            return new LinkedHashSet<>(topics);
        }
    }
}
