/*
 * Loads a JSON list of apps to promote from the host app's raw resources, checks each entry into
 * an AppConfig, and picks the one to show based on the device SDK level and which packages are
 * installed. getConfig builds a single Config on first use and keeps it in a static field, so the
 * JSON is read once per process. getPromoApp queries the PackageManager captured at construction.
 * The static helpers open URLs, build store links and read version codes.
 */
package com.SolriRio.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

import org.apache.http.util.CharArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;

class Config {
   private static final String KEY_APP_CONFIG = "app_config";

   private static final String KEY_MIN_SDK = "min_sdk";

   private static final String KEY_GOOGLE_ANALYTICS_UA = "google_analytics_ua";

   private static final String KEY_MOBO_TAP_WEBSITE = "mobo_tap_website";

   private static final String KEY_DOWNLOAD_URL = "download_url";

   private static final String KEY_PACKAGE_NAME = "package_name";

   private static final String KEY_PROMOTE_IF_NOTHING_TO_PROMOTE = "promote_me_if_nothing_to_promote";

   private static final String MARKET_URL_TEMP = "market://details?id=%s";

   private static final String KEY_IMAGE_NAME = "image_name";

   private static final String KEY_PROMOTE_IF_NOT_INSTALLED = "promote_me_if_not_installed";

   private static final String KEY_MAX_SDK = "max_sdk";

   private static final String MAX = "max";

   private static final String MIN = "min";

   /**
    * Parsed from the string form of the platform version; isMatchSDK compares every entry's bounds
    * against this one value.
    */
   private static final int SDK = Integer.parseInt(Build.VERSION.SDK);

   /**
    * Built from one element of the app_config array. Its constructor throws on an invalid entry,
    * so one bad entry makes the whole Config construction fail.
    */
   static class AppConfig {

      private final JSONObject mJsonObject;

      private String mPackageName;

      private String mDownloadUrl;

      private int mMinSDK = 0;

      private int mMaxSDK = Integer.MAX_VALUE;

      private String mImageName;

      private boolean mPromoteIfNotInstalled;

      private boolean mPromoteIfNothingToPromote;

      public AppConfig(JSONObject json) {
         this.mJsonObject = json;
         mPackageName = getString(KEY_PACKAGE_NAME);
         if (mPackageName == null) {
            throw new RuntimeException("package_name can not be empty");
         }
         mDownloadUrl = getString(KEY_DOWNLOAD_URL);
         if (mDownloadUrl == null) {
            mDownloadUrl = getMarketUrl(mPackageName);
         }
         String minSdk = getString(KEY_MIN_SDK);
         if (minSdk == null || MIN.equalsIgnoreCase(minSdk)) {
            mMinSDK = 0;
         } else {
            try {
               mMinSDK = Integer.parseInt(minSdk);
            } catch (NumberFormatException e) {
               throw new RuntimeException("Only min and number are allowed");
            }
         }
         String maxSdk = getString(KEY_MAX_SDK);
         if (maxSdk == null || MAX.equalsIgnoreCase(maxSdk)) {
            mMaxSDK = Integer.MAX_VALUE;
         } else {
            try {
               mMaxSDK = Integer.parseInt(maxSdk);
            } catch (NumberFormatException e) {
               throw new RuntimeException("Only max and number are allowed");
            }
         }
         mImageName = getString(KEY_IMAGE_NAME);
         if (mImageName == null) {
            throw new RuntimeException("image_name can not be empty");
         }
         mPromoteIfNotInstalled = json.optBoolean(KEY_PROMOTE_IF_NOT_INSTALLED,
               false);
         mPromoteIfNothingToPromote = json.optBoolean(
               KEY_PROMOTE_IF_NOTHING_TO_PROMOTE, false);
      }

      /**
       * Returns null for a missing key, a JSON null or a null object, so callers treat all three
       * as absent. Other values go through toString, so a numeric min_sdk of 8 becomes "8" and
       * still parses.
       */
      private String getString(String key) {
         String result = null;
         if (key != null && mJsonObject != null) {
            Object value = mJsonObject.opt(key);
            if (value != null && !JSONObject.NULL.equals(value)) {
               result = value.toString();
            }
         }
         return result;
      }

      public String getPackageName() {
         return mPackageName;
      }

      public int getMinSDK() {
         return mMinSDK;
      }

      public int getMaxSDK() {
         return mMaxSDK;
      }

      public String getDownloadUrl() {
         return mDownloadUrl;
      }

      public String getImageName() {
         return mImageName;
      }

      boolean isPromoteIfNotInstalled() {
         return mPromoteIfNotInstalled;
      }

      boolean isPromoteIfNothingToPromote() {
         return mPromoteIfNothingToPromote;
      }

      /**
       * Both bounds are inclusive: min 8 with max "max" matches SDK 8 and above, and min 10 with
       * max 10 matches only 10.
       */
      boolean isMatchSDK() {
         return SDK >= mMinSDK && SDK <= mMaxSDK;
      }
   };

   private static Config sConfig;

   /**
    * The first call builds the instance from the given context. Later calls return that same
    * instance and ignore their argument.
    */
   static Config getConfig(Context context) {
      if (sConfig == null) {
         sConfig = new Config(context);
      }
      return sConfig;
   }

   private PackageManager mPackageManager;

   private String mGoogleAnalyticsUa;

   private String mSolriRioWebsite;

   private ArrayList<AppConfig> mAppList;

   String getGoogleAnalyticsUa() {
      return mGoogleAnalyticsUa;
   }

   String getSolriRioWebsite() {
      return mSolriRioWebsite;
   }

   /**
    * Ranks entries whose SDK range matches. First comes the earliest not-installed entry flagged
    * promote_me_if_not_installed. Next is the first not-installed plain entry, but only if no
    * plain entry is installed. Last is the first not-installed promote_me_if_nothing_to_promote
    * entry. Returns null when none qualifies.
    */
   AppConfig getPromoApp() {
      boolean existInstalledPromoApp = false;
      AppConfig notInstalledAppIfNotInstalled = null;
      AppConfig notInstalledApp = null;
      AppConfig notInstalledAppIfNothingToPromote = null;
      search:
      for (AppConfig config : mAppList) {
         // The do/while(false) lets break skip the rest of this entry like a continue, while break
         // search leaves the outer for loop.
         do {
            if (!config.isMatchSDK())
               break;
            String packageName = config.getPackageName();
            // The first such entry that is not installed wins outright, and the entries after it
            // are never examined.
            if (config.isPromoteIfNotInstalled()) {
               if (!isPackageInstalled(packageName)) {
                  // We got it, quit the loop
                  notInstalledAppIfNotInstalled = config;
                  break search;
               }
            } else if (config.isPromoteIfNothingToPromote()) {
               // The null check keeps the earliest qualifying fallback and ignores later ones.
               if (!isPackageInstalled(packageName)
                     && notInstalledAppIfNothingToPromote == null) {
                  notInstalledAppIfNothingToPromote = config;
               }
            } else {
               // Any installed plain entry clears the candidate and sets the flag that blocks
               // later ones, whichever order they come in.
               if (isPackageInstalled(packageName)) {
                  existInstalledPromoApp = true;
                  // Clean the not installed app found so far.
                  notInstalledApp = null;
               } else {
                  if (!existInstalledPromoApp) {
                     // we find a not installed not always promote app.
                     if (notInstalledApp == null) {
                        notInstalledApp = config;
                     }
                  }
               }
            }
         } while (false);
      }
      // For example, [A plain, not installed; B plain, installed; C nothing-to-promote, not
      // installed]: B clears A, so C is returned.
      return notInstalledAppIfNotInstalled != null ? notInstalledAppIfNotInstalled
            : notInstalledApp != null ? notInstalledApp
                  : notInstalledAppIfNothingToPromote;
   }

   boolean isPackageInstalled(String packageName) {
      boolean result = false;
      try {
         // Throws NameNotFoundException when the package is absent, which leaves result false.
         // Flags 0 requests only basic package info.
         mPackageManager.getPackageInfo(packageName, 0);
         result = true;
      } catch (PackageManager.NameNotFoundException e) {
         // not installed
      }
      return result;
   }

   /**
    * Reads res/raw/solririo_config.json from the host app's own package. Any parse or entry error
    * is rethrown unchecked, so a bad config fails at first use.
    */
   Config(Context context) {
      Resources res = context.getResources();
      String packageName = context.getPackageName();

      mPackageManager = context.getPackageManager();
      mAppList = new ArrayList<AppConfig>();

      // The resource is looked up by name in the host's own package, and 0 means no such resource
      // exists.
      int id = res
            .getIdentifier("solririo_config", "raw", packageName);
      if (id == 0) {
         throw new RuntimeException(
               "Can't find solririo_config.json. Do you add solririo_config.json to your raw folder?");
      }

      try {
         final String config = loadContentFromRaw(context, id);
         JSONObject json = new JSONObject(config);
         mGoogleAnalyticsUa = json.optString(KEY_GOOGLE_ANALYTICS_UA);
         mSolriRioWebsite = json.optString(KEY_MOBO_TAP_WEBSITE);
         // If app_config is missing, array is null and length() throws, which the catch below
         // wraps. An element that is not an object comes back null, and AppConfig then throws on
         // package_name.
         JSONArray array = json.optJSONArray(KEY_APP_CONFIG);
         final int size = array.length();
         for (int i = 0; i < size; i++) {
            AppConfig appConfig = new AppConfig(array.optJSONObject(i));
            mAppList.add(appConfig);
         }
      } catch (Exception e) {
         // Wraps JSON, I/O and the entry checks in AppConfig alike, so callers see one unchecked
         // exception type.
         throw new RuntimeException(e);
      }

   }

   /**
    * Decodes the resource as UTF-8 in 4096-char chunks. available() only sizes the initial buffer,
    * which grows as text is appended. The stream is closed in finally, and any error on close is
    * ignored.
    */
   String loadContentFromRaw(Context context, int resourceId)
         throws IOException {
      InputStream inputStream = context.getResources().openRawResource(
            resourceId);
      Reader reader = new InputStreamReader(inputStream, "utf-8");
      CharArrayBuffer buffer = new CharArrayBuffer(inputStream.available());
      try {
         final char[] chars = new char[4096];
         int count;
         while ((count = reader.read(chars)) != -1) {
            buffer.append(chars, 0, count);
         }
      } finally {
         if (inputStream != null) {
            try {
               inputStream.close();
            } catch (IOException e) {
            }
         }
      }
      return buffer.toString();
   }

   /**
    * Marks the intent BROWSABLE. If no activity can handle the URL, it shows a short toast and
    * returns without throwing.
    */
   static void openUrl(Context context, String url) {
      try {
         Intent intent = new Intent(Intent.ACTION_VIEW);
         intent.addCategory(Intent.CATEGORY_BROWSABLE);
         intent.setData(Uri.parse(url));
         context.startActivity(intent);
      } catch (ActivityNotFoundException e) {
         Toast.makeText(context, "Can not open " + url, Toast.LENGTH_SHORT)
               .show();
      }
   }

   private static String getMarketUrl(String packageName) {
      return String.format(MARKET_URL_TEMP, packageName);
   }

   static int getPackageVersionCode(Context context, String packageName) {
      PackageManager pm = context.getPackageManager();
      // Stays 0 when the package is not installed, which checkAppInstalled then compares like any
      // other version.
      int versionCode = 0;
      try {
         PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
         versionCode = packageInfo.versionCode;
      } catch (PackageManager.NameNotFoundException e) {
         // will not get here if packageName is our package name
      }
      return versionCode;
   }
}
