/*
 * Wraps one private SharedPreferences file, named by prefsName, as a string key-value store for
 * session data. PrefKey lists the key names, which callers pass as name(). Values are written with
 * putString and read with getString, which returns null for absent keys; isLoggedIn builds on
 * getString. Cookie lists are stored under a key chosen by the caller as a Gson JSON array and
 * restored by getCookies.
 */
package com.bralemex.compassionuk.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import okhttp3.Cookie;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SessionStore {
    /**
     * Every instance opens the file with this same name, so separate new SessionStore(ctx) objects
     * all see the same stored values.
     */
    public String prefsName = "Compassion";
    public Context prefsContext;
    public enum PrefKey{
        id,
        username,
        password,
        isLoggedIn,
        checked,
        notiPref,
        appChild,
        appInfo,
        homedata,
        story_prayerdata,
        loginPref,
        firebaseId,
        userid,
        titleid,
        firstname,
        lastname,
        yearofbirth,
        email,
        twitterid,
        status,
        contactid,
        activation,
        mobilephone,
        town,
        country,
        refreshtime ,
        badgeCount;

        /**
         * Lists all 27 constants in declaration order, the same as values(); a new constant has to
         * be added here too, or it will be left out.
         */
        public static PrefKey[] getAllKeys() {
            return new PrefKey[] {id, username, password, isLoggedIn, checked,
                                    notiPref, appChild, appInfo, homedata, story_prayerdata,
                                    loginPref, firebaseId, userid, titleid, firstname,
                                    lastname, yearofbirth, email, twitterid, status,
                                    contactid, activation, mobilephone, town, country,
                                    refreshtime, badgeCount};
        }
    }


	/*
	 * Use shared preferences to store key-value pairs
	 */
    public void putString(String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getString that follows at once already sees the new value.
        preferences.edit().putString(key, value).apply();

    }


    /**
     * Assigned only in the constructor, which every instance goes through before putString or
     * getString can be called.
     */
    public SharedPreferences preferences;

    public SessionStore(Context ctx) {
        prefsContext = ctx;
        preferences = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }


    public String getString(String key) {
        // Returns null, not "", for a key that was never written. Keys blanked with putString(key,
        // "") return "" instead.
        return preferences.getString(key, null);
    }


    public boolean isLoggedIn() {
        // True only for a stored "true", ignoring case; an absent value or any other text gives
        // false.
        return (getString(PrefKey.isLoggedIn.name())!=null && getString(PrefKey.isLoggedIn.name()).equalsIgnoreCase("true"));

    }


    public List<Cookie> getCookies(String key){
        Gson gson = new Gson();
        List<Cookie> cookies;
        String cookiesString = preferences.getString(key, null);
        if (cookiesString != null) {
            //cookies are serialized, restore them
            try {
                // Arrays.asList gives a fixed-size list, so callers cannot add to or remove from
                // the restored cookies.
                cookies = Arrays.asList(gson.fromJson(cookiesString, Cookie[].class));
            } catch (JsonSyntaxException e) {
                // Malformed stored JSON is reported to Crashlytics together with the raw string,
                // and an empty list is returned instead of an exception.
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.log("Invalid cookies: "+cookiesString);
                crashlytics.recordException(e);
                cookies = new ArrayList<>();
            }
        } else {
            //no cookies stored
            cookies = new ArrayList<>();
        }
        return cookies;
    }

    public void putCookies(String key, List<Cookie> cookies){
        Gson gson = new Gson();
        // Gson serializes each Cookie through its fields, and getCookies reads the same form back.
        // The result replaces whatever was stored under this key.
        String cookieString = gson.toJson(cookies);
        preferences.edit().putString(key, cookieString).apply();
    }

}
