package com.bralemex.compassionuk.utils;

import a7.c_2;

import a9.q_2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SessionStore {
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
        preferences.edit().putString(key, value).apply();

    }


    public SharedPreferences preferences;

    public SessionStore(Context ctx) {
        prefsContext = ctx;
        preferences = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }


    public String getString(String key) {
        String prefVal = preferences.getString(key, null);
        return prefVal;
    }


    public boolean isLoggedIn() {
        return (getString(PrefKey.isLoggedIn.name())!=null && getString(PrefKey.isLoggedIn.name()).equalsIgnoreCase("true"));

    }


    public List<q_2> getCookies(String key){
        Gson gson = new Gson();
        List<q_2> cookies;
        String cookiesString = preferences.getString(key, null);
        if (cookiesString != null) {
            //cookies are serialized, restore them
            try {
                cookies = Arrays.asList(gson.fromJson(cookiesString, q_2[].class));
            } catch (JsonSyntaxException e) {
                c_2 crashlytics = c_2.a();
                crashlytics.c("Invalid cookies: "+cookiesString);
                crashlytics.d(e);
                cookies = new ArrayList<>();
            }
        } else {
            //no cookies stored
            cookies = new ArrayList<>();
        }
        return cookies;
    }

    public void putCookies(String key, List<q_2> cookies){
        Gson gson = new Gson();
        String cookieString = gson.toJson(cookies);
        preferences.edit().putString(key, cookieString).apply();
    }

}
