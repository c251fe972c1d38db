/*
 * Gathers device, carrier, locale, display and network facts into one shared instance that the ad
 * views read when they build request URLs. initialize must run with a context before most getters
 * return these values; until then they return null or 0. It checks the phone-state, location and
 * network-state permissions to decide which values it may collect, and stores the literal string
 * "null" for several unknown values so they can still be URL-encoded. updateConnectionType and
 * updateSession refresh the network-dependent values later.
 */
package com.taltero.android;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.telnotra.ads.util.LogHelper;

import java.util.HashMap;
import java.util.Locale;

public class Taltero
{
    public static final int LOG_LEVEL_DEBUG = 1;
    public static final int LOG_LEVEL_ERROR = 8;
    public static final int LOG_LEVEL_FATAL = 16;
    public static final int LOG_LEVEL_INFO = 2;
    public static final int LOG_LEVEL_WARN = 4;
    /**
     * Eagerly created instance returned by getInstance; the public constructor still allows other
     * instances, which do not share its state.
     */
    private static final Taltero instance = new Taltero();
    private String adsPlatformType;
    private String adsPlatformVersion;
    private String androidVersion;
    private String appId;
    private String applicationId;
    private String board;
    private String carrierInfo;
    private Context context;
    private String clientGuid;
    private String connectionType;
    private String countryCode;
    private String deviceId;
    private String deviceType;
    private int displayHeight;
    private int displayWidth;
    private String language;
    private String latitude;
    private String locale;
    private boolean locationEnabled;
    private String longitude;
    private String model;
    private String product;
    private String sdkVersion;
    /**
     * Keyed by single letters and filled only by updateSession.
     */
    private HashMap sessionParams;
    /**
     * Only the constructor writes a new value (16); initialize reads it first and writes it back,
     * so it stays 16.
     */
    private int savedState;
    private boolean ready;
    private Criteria locationCriteria;
    private boolean networkStateEnabled;

    public Taltero()
    {
        sessionParams = new HashMap();
        applicationId = null;
        savedState = 16;
        ready = false;
        locationEnabled = false;
    }

    /**
     * Derives connectionType from the active network: "wifi" for a Wi-Fi network, the telephony
     * network-type constant as a decimal string for a mobile one, and "null" otherwise. Without
     * the network-state permission or an active network, typeName becomes "u", which matches
     * neither name and so yields "null". Needs context, so it must not run before initialize.
     */
    private void updateConnectionType()
    {
        ConnectivityManager connectivitymanager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String typeName;
        if (networkStateEnabled)
        {
            NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
            if (networkinfo != null)
                typeName = networkinfo.getTypeName();
            else
                typeName = "u";
        } else
        {
            typeName = "u";
        }
        if (typeName.equals("WIFI"))
            connectionType = "wifi";
        else
        if (typeName.equals("MOBILE"))
            connectionType = Integer.toString(((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType());
        else
            connectionType = "null";
    }

    public static Taltero getInstance()
    {
        return instance;
    }

    final void initialize(Context paramContext)
    {
        this.context = paramContext;
        int previousState = this.savedState;
        this.context = paramContext;
        // Binder.getCallingPid and getCallingUid return this process's own ids when no binder call
        // is in progress, so this checks the app's own permission; without it countryCode and
        // carrierInfo keep their earlier values, null on a first call.
        if (paramContext.checkPermission(Manifest.permission.READ_PHONE_STATE, Binder.getCallingPid(), Binder.getCallingUid()) == PackageManager.PERMISSION_GRANTED)
        {
            TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getSystemService(Context.TELEPHONY_SERVICE);
            this.countryCode = localTelephonyManager.getNetworkCountryIso();
            this.carrierInfo = localTelephonyManager.getNetworkOperator();
            localTelephonyManager.getNetworkType();
        }
        this.clientGuid = "null";
        // Read from the ANDROID_ID secure setting; a null result, checked below, becomes
        // "Emulator".
        this.deviceId = Settings.Secure.getString(paramContext.getContentResolver(), "android_id");
        LogHelper.e("mobclix-controller", "deviceid : " + this.deviceId);
        if (this.deviceId == null)
            this.deviceId = "Emulator";
        this.language = Locale.getDefault().getLanguage();
        // Joins three build fields with dashes, e.g. DEVICE "d1", MODEL "m1" and PRODUCT "p1" give
        // "d1-m1-p1".
        this.deviceType = (Build.DEVICE + "-" + Build.MODEL + "-" + Build.PRODUCT);
        this.board = Build.BOARD;
        this.model = Build.MODEL;
        this.product = Build.PRODUCT;
        this.androidVersion = Build.VERSION.RELEASE;
        // sdkVersion is returned by getSdkVersion, but the request URL uses getSDKVersion, which
        // returns its own constant "1.0.0"; adsPlatformVersion and adsPlatformType become the adv
        // and adt parameters.
        this.sdkVersion = "1.0";
        this.adsPlatformType = "VEDIO_PLAYER";
        this.adsPlatformVersion = "1.0";
        // Display size in pixels from the default display, later sent as shig and swid.
        Display localDisplay = ((WindowManager)paramContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        this.displayWidth = localDisplay.getWidth();
        this.displayHeight = localDisplay.getHeight();
        this.applicationId = "j";
        paramContext.getSystemService(Context.TELEPHONY_SERVICE);
        this.deviceType = (Build.DEVICE + "-" + Build.MODEL + "-" + Build.PRODUCT);
        this.savedState = previousState;
        String packageName = paramContext.getPackageName();
        PackageManager localPackageManager = paramContext.getPackageManager();
        try
        {
            localPackageManager.getPackageInfo(packageName, 0);
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException)
        {
        }
        // No location is read in the shown code; longitude and latitude always hold the string
        // "null", and locationEnabled only records whether a criteria object was built.
        this.longitude = "null";
        this.latitude = "null";
        this.locationEnabled = false;
        // Location criteria accuracy follows the strongest granted location permission
        if (localPackageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, packageName) == PackageManager.PERMISSION_GRANTED)
        {
            this.locationCriteria = new Criteria();
            this.locationCriteria.setAccuracy(Criteria.ACCURACY_FINE);
            this.locationEnabled = true;
        }
        else if (localPackageManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, packageName) == PackageManager.PERMISSION_GRANTED)
        {
            this.locationCriteria = new Criteria();
            this.locationCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
            this.locationEnabled = true;
        }
        else
        {
            this.locationEnabled = false;
        }
        if (localPackageManager.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, packageName) == PackageManager.PERMISSION_GRANTED)
            this.networkStateEnabled = true;
        else
            this.networkStateEnabled = false;
        // locationCriteria is created only when locationEnabled is set, so this guard keeps the
        // setters off a null object on a first call without location permission.
        if (this.locationEnabled)
        {
            this.locationCriteria.setCostAllowed(false);
            this.locationCriteria.setPowerRequirement(Criteria.POWER_LOW);
            this.locationCriteria.setBearingRequired(false);
            this.locationCriteria.setAltitudeRequired(false);
            this.locationCriteria.setSpeedRequired(false);
        }
        // Uses the SIM country, unlike countryCode, which holds the network country read earlier.
        this.locale = ((TelephonyManager)paramContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        if (this.locale == null)
            this.locale = "null";
        // Runs last because it depends on networkStateEnabled, set just above.
        updateConnectionType();
    }

    public String getAdsPlatformType()
    {
        return this.adsPlatformType;
    }

    public String getAdsPlatformVersion()
    {
        return this.adsPlatformVersion;
    }

    public String getAndroidVersion()
    {
        return this.androidVersion;
    }

    public String getAppId()
    {
        return this.appId;
    }

    public String getApplicationId()
    {
        return this.applicationId;
    }

    public String getBoard()
    {
        return this.board;
    }

    public String getCarrierInfo()
    {
        return this.carrierInfo;
    }

    public String getClientGuid()
    {
        return this.clientGuid;
    }

    public String getConnectionType()
    {
        return this.connectionType;
    }

    public String getCountryCode()
    {
        return this.countryCode;
    }

    public String getDeviceId()
    {
        return this.deviceId;
    }

    public String getDeviceType()
    {
        return this.deviceType;
    }

    public int getDisplayHeight()
    {
        return this.displayHeight;
    }

    public int getDisplayWidth()
    {
        return this.displayWidth;
    }

    /**
     * Same value as getDisplayHeight.
     */
    public int getHeight()
    {
        return this.displayHeight;
    }

    public String getLanguage()
    {
        return this.language;
    }

    public String getLatitude()
    {
        return this.latitude;
    }

    public String getLocale()
    {
        return this.locale;
    }

    public String getLongitude()
    {
        return this.longitude;
    }

    public String getModel()
    {
        return this.model;
    }

    public String getProduct()
    {
        return this.product;
    }

    public String getSDKVersion()
    {
        return "1.0.0";
    }

    public String getSdkVersion()
    {
        return this.sdkVersion;
    }

    public int getWidth()
    {
        return this.displayWidth;
    }

    public final void logEvent(int paramInt1, String paramString1, String paramString2, String paramString3, boolean paramBoolean)
    {
    }

    public void setAndroidVersion(String androidVersion)
    {
        this.androidVersion = androidVersion;
    }

    /**
     * Stores into appId, which getAppId returns; applicationId, returned by getApplicationId, is
     * assigned only by the constructor and initialize.
     */
    public void setApplicationId(String appId)
    {
        this.appId = appId;
    }

    /**
     * Refreshes connectionType first so the "g" entry is current; "c" holds the current time in
     * milliseconds, boxed as a Long, and "d" and "e" the location strings.
     */
    public void updateSession()
    {
        updateConnectionType();
        this.sessionParams.put("c", System.currentTimeMillis());
        this.sessionParams.put("d", this.latitude);
        this.sessionParams.put("e", this.longitude);
        this.sessionParams.put("g", this.connectionType);
    }
}
