/*
 * Shows a full-screen translucent prompt for one app chosen by Config.getPromoApp, and logs each
 * user action as a tracker event. checkAppInstalled is the entry point: it compares the host's
 * versionCode with the one saved in shared preferences, stores the chosen app and that version in
 * static fields, then starts this activity. The activity reads those statics and wires views it
 * finds by resource name. onDestroy saves the version code, so the prompt is not shown again for
 * that version.
 */
package com.SolriRio.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class PromotionActivity extends Activity {
   private static final String PREF_FILE = "solririo_app";

   private static final String PREF_LAST_VERSION_CODE = "last_version_code";

   /**
    * Set by checkAppInstalled before the launch and shared by every instance. The listeners and
    * onKeyDown read it without a null check.
    */
   private static Config.AppConfig sPromoteApp;

   /**
    * Holds 0 until checkAppInstalled actually launches a promotion. onDestroy writes this value to
    * preferences.
    */
   private static int sCurrentVersionCode = 0;

   private Config mConfig;

   private GoogleAnalyticsTracker tracker;

   Handler handler = new Handler();

   @Override
   public void onCreate(Bundle aSavedInstanceState) {
      // Set before super.onCreate so the theme applies to the window that is created there.
      this.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

      super.onCreate(aSavedInstanceState);

      mConfig = Config.getConfig(this);

      tracker = GoogleAnalyticsTracker.getInstance();
      // Started before the early finish below, so onDestroy's dispatch and delayed stop work on a
      // started tracker even when no app is shown.
      tracker.start(mConfig.getGoogleAnalyticsUa(), this);

      // A new process that recreates this screen has no app to promote; the main screen asks again.
      if (sPromoteApp == null) {
         finish();
         return;
      }
      initViews();
   }

   /**
    * Views are looked up by resource name through getIdentifier, so the host app must supply the
    * solririo_app layout and these ids. A missing one throws right away instead of failing later on
    * a click.
    */
   private void initViews() {
      Resources res = getResources();
      String packageName = getPackageName();

      int id = res.getIdentifier("solririo_app",
            "layout", packageName);
      if (id == 0) {
         throw new RuntimeException(
               "Can't find solririo_app.xml in layout,layout-hdpi folder.");
      }
      this.setContentView(id);

      String imageName = sPromoteApp.getImageName();
      int drawableId = res.getIdentifier(imageName,
            "drawable", packageName);
      if (drawableId == 0) {
         throw new RuntimeException("Can't find image named " + imageName);
      }

      id = res.getIdentifier("imgDownload",
            "id", packageName);
      if (id == 0) {
         throw new RuntimeException(
               "Can't find imgDownload in solririo_app.xml."
                     + "Make sure solririo_app.xml is correct.");
      }
      ImageView imgDownload = (ImageView) findViewById(id);
      imgDownload.setBackgroundResource(drawableId);
      imgDownload.setOnClickListener(mDownloadImageOnClickListener);

      id = res.getIdentifier("btnDownload",
            "id", packageName);
      if (id == 0) {
         throw new RuntimeException(
               "Can't find btnDownload in solririo_app.xml."
                     + "Make sure solririo_app.xml is correct.");
      }
      findViewById(id).setOnClickListener(
            mDownloadButtonOnClickListener);

      id = res
            .getIdentifier("btnCancel", "id", packageName);
      if (id == 0) {
         throw new RuntimeException(
               "Can't find btnCancel in solririo_app.xml."
                     + "Make sure solririo_app.xml is correct.");
      }
      findViewById(id).setOnClickListener(mCancelOnClickListener);

      id = res
            .getIdentifier("imgSolririo", "id", packageName);
      if (id == 0) {
         throw new RuntimeException(
               "Can't find imgSolririo in solririo_app.xml.Make sure solririo_app.xml is correct.");
      }
      findViewById(id).setOnClickListener(
            mImageSolririoOnClickListener);
   }

   private void openUrl(String url) {
      // After handing off the URL the screen closes. Config.openUrl falls back to a toast instead
      // of throwing, so exit runs either way.
      Config.openUrl(this, url);
      exit();
   }

   View.OnClickListener mDownloadButtonOnClickListener = new View.OnClickListener() {
      public void onClick(View view) {
         // Each listener logs the promoted package as the category, a fixed action name, the host
         // package as the label and a value of 1, then dispatches at once.
         tracker.trackEvent(sPromoteApp.getPackageName(), "DownloadButton",
               getPackageName(), 1);
         tracker.dispatch();

         openUrl(sPromoteApp.getDownloadUrl());
      }
   };

   View.OnClickListener mDownloadImageOnClickListener = new View.OnClickListener() {
      public void onClick(View view) {
         tracker.trackEvent(sPromoteApp.getPackageName(), "DownloadImage",
               getPackageName(), 1);
         tracker.dispatch();

         openUrl(sPromoteApp.getDownloadUrl());
      }
   };

   View.OnClickListener mCancelOnClickListener = new View.OnClickListener() {
      public void onClick(View view) {
         tracker.trackEvent(sPromoteApp.getPackageName(), "CancelButton",
               getPackageName(), 1);
         tracker.dispatch();

         exit();
      }
   };

   View.OnClickListener mImageSolririoOnClickListener = new View.OnClickListener() {
      public void onClick(View view) {
         tracker.trackEvent(sPromoteApp.getPackageName(), "ImageSolririo",
               getPackageName(), 1);
         tracker.dispatch();

         openUrl(mConfig.getSolriRioWebsite());
      }
   };

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back is logged, then consumed by returning true, so the default handling never runs and
      // exit closes the screen.
      if (KeyEvent.KEYCODE_BACK == keyCode) {
         tracker.trackEvent(sPromoteApp.getPackageName(), "Back",
               getPackageName(), 1);
         tracker.dispatch();

         exit();
         return true;
      }
      return super.onKeyDown(keyCode, event);
   }

   private void exit() {
      this.finish();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();

      SharedPreferences pref = getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
      // Saving here marks the current version as shown, whichever control closed the screen. It
      // also runs after the early finish in onCreate.
      pref.edit()
            .putInt(PREF_LAST_VERSION_CODE, sCurrentVersionCode)
            .commit();

      tracker.dispatch();

      // stop the tracker after a delay
      handler.postDelayed(new Runnable() {
         public void run() {
            if (tracker != null)
               tracker.stop();
         }
      }, 30000);

   }

   public static void checkAppInstalled(Context context) {
      // Shows the prompt only when the host's version is newer than the last saved one.
      checkAppInstalled(context, false);
   }

   /**
    * Launches the promotion screen whenever the app's versionCode is above the stored one, or every
    * time when ignoreOldVersion is true. The stored code starts at 0, so the first install counts
    * as newer.
    */
   public static void checkAppInstalled(Context context, boolean ignoreOldVersion) {
      Config config = Config.getConfig(context);

      SharedPreferences pref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);

      int lastVersionCode = pref.getInt(PREF_LAST_VERSION_CODE, 0);

      int versionCode = Config.getPackageVersionCode(context, context.getPackageName());

      // For example, stored 3 and current 4 shows the prompt, and onDestroy then stores 4, so the
      // next call with version 4 skips it. If getPromoApp returns null, nothing is saved, so the
      // check repeats on every call.
      if (ignoreOldVersion || versionCode > lastVersionCode) {
         // forced, or first run of a newer version

         sPromoteApp = config.getPromoApp();
         if (sPromoteApp != null) {
            sCurrentVersionCode = versionCode;
            Intent intent = new Intent(context, PromotionActivity.class);
            context.startActivity(intent);
         }
      }
   }
}
