/*
 * Shows a splash image and keeps any push-notification extras from the launching intent. After a
 * one-second delay it runs the startup chain: request an auth token, mark the opened notification,
 * then ask the server for the app version. AppVersionCallback receives that reply and calls back
 * either showUpdateDialog or openMainActivity. The update dialog either sends the user to the
 * store listing or, through its later and cancel buttons, continues to the main screen.
 * openMainActivity forwards the saved notification values as string extras and finishes this
 * activity.
 */
package com.bralemex.compassionuk.activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.Authentication;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import retrofit2.Call;

import model.AppVersion;

import app.adapter.NotificationAdapter;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Raw values from the notification extras; each stays null when its key is absent.
     */
    Object destination = null, heroId = null, postTitle = null, needKey = null, fundTypeId = null;
    /**
     * appVersion is the installed version name read by AppVersionCallback; notificationId starts
     * empty so fetchAppVersion skips the notification update when no id was sent.
     */
    String appVersion, notificationId = "";
    ImageView splashImage;
    Authentication authentication = new Authentication();
    Call<List<AppVersion>> appVersionCall;
    /**
     * Shared with AppVersionCallback, which logs error bodies and records exceptions through it.
     */
    FirebaseCrashlytics logger = FirebaseCrashlytics.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        splashImage = findViewById(R.id.imgSplash);

        //Get App Version
        PackageInfo pInfo = null;
        try {
            // Flag 0 asks only for basic package info, which includes versionName; if the lookup
            // throws, appVersion stays null.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Pushnotifications Data Extraction
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                // Each known key is copied as its raw value; any other key is ignored.
                Set<String> keys = getIntent().getExtras().keySet();
                for (String key : keys) {
                    if (key.equals("destination")) {
                        destination = getIntent().getExtras().get(key);
                    }
                    if (key.equals("heroId")) {
                        heroId = getIntent().getExtras().get(key);
                    }
                    if (key.equals("post_title")) {
                        postTitle = getIntent().getExtras().get(key);
                    }
                    if (key.equals("fund_type_id")) {
                        fundTypeId = getIntent().getExtras().get(key);
                    }
                    if(key.equals("needkey")) {
                        needKey = getIntent().getExtras().get(key);
                    }
                    if(key.equals("notification_id")) {
                        // String.valueOf turns a null extra into the text "null", which
                        // fetchAppVersion treats the same as an empty id.
                        notificationId = String.valueOf(getIntent().getExtras().get(key));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Waits 1000 ms before starting the token request, so the splash image stays on screen at
        // least that long.
        new Handler().postDelayed(() -> proceedAfterDelay(), 1000);

    }

    private final void requestAuthToken() {
        // fetchAppVersion runs only when the token callback delivers a token.
        authentication.requestToken(token -> fetchAppVersion(token));
    }

    private final void fetchAppVersion(String token) {
        // Marks the opened notification, unless no id came with the intent.
        if (!(notificationId.equals("null") || notificationId.equals(""))) {
            new NotificationAdapter(getApplicationContext(), new ArrayList<>()).updateNotification(notificationId);
        }

        // The endpoint path comes from a string resource and the token is sent as a Bearer
        // authorization header; enqueue returns at once and the reply arrives in
        // AppVersionCallback.
        appVersionCall = ApiClient.getInstance().getServerRetrofit1().create(ApiInterface.class).getAppInfo(this.getString(R.string.appversion_endpoint), "Bearer " + token);
        appVersionCall.enqueue(new AppVersionCallback(this));
    }

    public void showUpdateDialog() {
        final Dialog dialog = new Dialog(this);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //Transparent Background
        dialog.setContentView(R.layout.version_check_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Stretching the window to match the parent lets the dialog layout cover the splash image.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        // Touching outside does not close the dialog, so the user has to pick one of its three
        // actions.
        dialog.setCanceledOnTouchOutside(false);

        final TextView tvVersionName = dialog.findViewById(R.id.textVersion);
        final TextView tvUpdateNow = dialog.findViewById(R.id.textUpdate);
        final TextView tvNoUpdate = dialog.findViewById(R.id.textNotNow);
        final ImageView imgCancel = dialog.findViewById(R.id.imgCancel);
        // Shows the installed version name through a formatted string resource.
        tvVersionName.setText(getResources().getString(R.string.app_version, appVersion));

        // Update Now
        tvUpdateNow.setOnClickListener((View view) -> openPlayStore(dialog, view));
        // Update Later
        tvNoUpdate.setOnClickListener((View view) -> continueWithoutUpdate(dialog, view));
        // Cancel
        imgCancel.setOnClickListener((View view) -> continueOnCancel(dialog, view));
        dialog.show();
    }

    private void openPlayStore(Dialog dialog, View view) {
        // The dialog is dismissed but the main screen is not opened, so the splash activity stays
        // behind the store.
        dialog.dismiss();
        String app_package_name = getPackageName();
        try {
            // Tries the store app first; when no activity handles the market scheme, it opens the
            // web listing instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package_name)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_package_name)));
        }
    }

    private void continueWithoutUpdate(Dialog dialog, View view) {
        // Opens the main screen before dismissing; the later and cancel buttons behave the same.
        openMainActivity();
        dialog.dismiss();
    }

    private void continueOnCancel(Dialog dialog, View view) {
        openMainActivity();
        dialog.dismiss();
    }

    public void openMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // Every extra is sent as a string, so a missing value arrives as the text "null" rather
        // than being absent.
        intent.putExtra("destination", String.valueOf(destination));
        intent.putExtra("heroId", String.valueOf(heroId));
        intent.putExtra("post_title", String.valueOf(postTitle));
        intent.putExtra("fund_type_id", String.valueOf(fundTypeId));
        intent.putExtra("needkey", String.valueOf(needKey));
        startActivity(intent);
        // Finishing removes the splash screen from the back stack so Back does not return to it.
        finish();
    }

    private void proceedAfterDelay() {
        requestAuthToken();
    }

    /**
     * Exposes the private tag so AppVersionCallback logs under the same name.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Static bridges let AppVersionCallback, a separate class, trigger navigation on a given
     * instance.
     */
    public static void showUpdateDialogStatic(SplashActivity splashActivity) {
        splashActivity.showUpdateDialog();
    }

    public static void openMainActivityStatic(SplashActivity splashActivity) {
        splashActivity.openMainActivity();
    }
}
