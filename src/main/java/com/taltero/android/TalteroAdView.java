/*
 * A horizontal layout that shows a small spinner until an ad page loads in its web view, then
 * swaps one for the other. showAd sizes both children to 320x50 dp, builds the request URL from
 * the Taltero device data on the calling thread, and starts an AdRequestTask thread that fetches
 * the ad policy with fetchResponse and loads the ad URL. The handler, web view and listener fields
 * are package-visible so the task, AdWebViewClient and AdViewHandler can drive the view. The
 * static context is shared by every instance and those classes, and holds the context of the most
 * recently constructed view.
 */
package com.taltero.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.telnotra.ads.Response;
import com.telnotra.ads.util.LogHelper;
import com.telnotra.ads.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

public class TalteroAdView extends LinearLayout
{
    static Context context;
    private Thread loadThread;
    private AdWebViewClient webViewClient;
    private String userAgent;
    WebView webView;
    TalteroAdViewListener adViewListener;
    LinearLayout progressContainer;
    Taltero taltero = Taltero.getInstance();
    String tag = "TalteroAdView";
    /**
     * Created in a field initializer, which runs before each constructor body calls init, and
     * bound to the looper of the constructing thread, where messages sent from the request thread
     * are handled.
     */
    Handler handler = new AdViewHandler(this);

    public TalteroAdView(Context paramContext)
    {
        super(paramContext);
        // Each constructor passes 320 and 50, but init sizes its children from its own 320x50 dp
        // literals, not from these arguments.
        init(paramContext, new WebView(paramContext), 320, 50);
    }

    public TalteroAdView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        init(paramContext, new WebView(paramContext), 320, 50);
    }

    public TalteroAdView(Context paramContext, WebView paramWebView)
    {
        super(paramContext);
        init(paramContext, paramWebView, 320, 50);
    }

    /**
     * Prepares a GET with a 20-second read timeout and the web view's user agent and wraps the
     * connection in a Response; any exception, such as from an empty or malformed URL, is logged
     * and yields null.
     */
    final Response fetchResponse(String url)
    {
        Response localResponse;
        try
        {
            HttpURLConnection localHttpURLConnection = (HttpURLConnection)new URL(url).openConnection();
            localHttpURLConnection.setReadTimeout(20000);
            localHttpURLConnection.setDoInput(true);
            localHttpURLConnection.setRequestProperty("User-Agent", this.userAgent);
            localHttpURLConnection.setRequestMethod("GET");
            localResponse = new Response(localHttpURLConnection);
        }
        catch (Exception localException)
        {
            LogHelper.e(this.tag, localException.toString());
            localResponse = null;
        }
        return localResponse;
    }

    private void init(Context paramContext, WebView paramWebView, int width, int height)
    {
        context = paramContext;
        // Pixel sizes scale dp by density: at density 2.0 each child is 640x100 px and the initial
        // web view scale is 200 percent.
        float density = paramContext.getResources().getDisplayMetrics().density;
        ProgressBar localProgressBar = new ProgressBar(paramContext, null, android.R.attr.progressBarStyleSmall);
        localProgressBar.setIndeterminate(true);
        this.progressContainer = new LinearLayout(paramContext);
        this.progressContainer.setGravity(Gravity.CENTER);
        this.progressContainer.addView(localProgressBar);
        // The spinner is added first and the web view second; a newly created web view starts
        // visible, and AdViewHandler later hides one or both by message.
        addView(this.progressContainer, (int)(320.0F * density), (int)(50.0F * density));
        this.webView = paramWebView;
        this.webViewClient = new AdWebViewClient(this);
        this.webView.setWebViewClient(this.webViewClient);
        this.webView.setInitialScale((int)(100.0F * density));
        addView(this.webView, (int)(320.0F * density), (int)(density * 50.0F));
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        WebSettings localWebSettings = this.webView.getSettings();
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setSupportZoom(false);
        localWebSettings.setCacheMode(0);
        try
        {
            // getUserAgentString is called through reflection on the settings object; if the
            // lookup or call fails, the fixed fallback string becomes the request user agent.
            this.userAgent = ((String)localWebSettings.getClass().getDeclaredMethod("getUserAgentString").invoke(localWebSettings));
        }
        catch (Exception localException)
        {
            this.userAgent = "android-api-2";
            localException.printStackTrace();
        }
    }

    /**
     * True only when the package manager knows the package; null or empty names and unknown
     * packages give false.
     */
    static boolean isPackageInstalled(Context context, String packageName)
    {
        if (!StringUtil.isNullOrEmpty(packageName))
        {
            try
            {
                context.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            }
            catch (PackageManager.NameNotFoundException localNameNotFoundException)
            {
                localNameNotFoundException.printStackTrace();
            }
        }
        return false;
    }

    private String buildRequestUrl()
    {
        StringBuffer localStringBuffer = new StringBuffer();
        // Each call reinitializes the shared Taltero with the static context, so device,
        // permission and connection values are read fresh for every request.
        this.taltero = Taltero.getInstance();
        this.taltero.initialize(context);
        PackageManager localPackageManager = context.getPackageManager();
        try
        {
            // The result is one sig query parameter whose value lists key=value pairs separated by
            // '*', e.g. package "a.b" with version code 7 starts
            // "sig=pn=a.b*vc=7*cg=null*did=...". URLEncoder leaves '*' and '.' unchanged.
            localStringBuffer.append("http://adserver.example/api/GetData.ashx?");
            localStringBuffer.append("sig=" + "pn=" + URLEncoder.encode(context.getPackageName(), "UTF-8"));
            localStringBuffer.append("*vc=" + URLEncoder.encode(String.valueOf(localPackageManager.getPackageInfo(context.getPackageName(), 0).versionCode), "UTF-8"));
            localStringBuffer.append("*cg=" + URLEncoder.encode(this.taltero.getClientGuid(), "UTF-8"));
            localStringBuffer.append("*did=" + URLEncoder.encode(this.taltero.getDeviceId(), "UTF-8"));
            localStringBuffer.append("*cou=" + URLEncoder.encode(this.taltero.getCountryCode(), "UTF-8"));
            localStringBuffer.append("*lan=" + URLEncoder.encode(this.taltero.getLanguage(), "UTF-8"));
            LogHelper.e(this.tag, "language :" + Locale.getDefault().getLanguage());
            localStringBuffer.append("*car=" + URLEncoder.encode(this.taltero.getCarrierInfo(), "UTF-8"));
            localStringBuffer.append("*pt=" + URLEncoder.encode(this.taltero.getDeviceType(), "UTF-8"));
            localStringBuffer.append("*pnt=" + URLEncoder.encode(this.taltero.getConnectionType(), "UTF-8"));
            localStringBuffer.append("*mo=" + URLEncoder.encode(Build.MODEL, "UTF-8"));
            localStringBuffer.append("*br=" + URLEncoder.encode(Build.BRAND, "UTF-8"));
            localStringBuffer.append("*pro=" + URLEncoder.encode(Build.PRODUCT, "UTF-8"));
            localStringBuffer.append("*ve=" + URLEncoder.encode(this.taltero.getAndroidVersion(), "UTF-8"));
            localStringBuffer.append("*bo=" + URLEncoder.encode(Build.BOARD, "UTF-8"));
            localStringBuffer.append("*sdk=" + URLEncoder.encode(this.taltero.getSDKVersion(), "UTF-8"));
            localStringBuffer.append("*adv=" + URLEncoder.encode(this.taltero.getAdsPlatformVersion(), "UTF-8"));
            localStringBuffer.append("*adt=" + URLEncoder.encode(this.taltero.getAdsPlatformType(), "UTF-8"));
            localStringBuffer.append("*shig=" + URLEncoder.encode(String.valueOf(this.taltero.getDisplayHeight()), "UTF-8"));
            localStringBuffer.append("*swid=" + URLEncoder.encode(String.valueOf(this.taltero.getDisplayWidth()), "UTF-8"));
            return localStringBuffer.toString();
        }
        catch (UnsupportedEncodingException localUnsupportedEncodingException)
        {
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException)
        {
            localNameNotFoundException.printStackTrace();
        }
        // An encoding error or an unreadable own-package entry returns an empty string; the
        // request thread then cannot open it and reports a failed request.
        return "";
    }

    public boolean isNetworkAvailable(Context paramContext)
    {
        NetworkInfo localNetworkInfo = ((ConnectivityManager)paramContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // True only for an active network that reports itself connected; no active network counts
        // as offline.
        return (localNetworkInfo != null) && (localNetworkInfo.isConnected());
    }

    public void setAdViewListener(TalteroAdViewListener listener)
    {
        this.adViewListener = listener;
    }

    public void showAd()
    {
        float density = getContext().getResources().getDisplayMetrics().density;
        int childCount = getChildCount();
        // Resets each child to 320x50 dp before every request, replacing any size set since init.
        for (int j = 0; j < childCount; j++)
        {
            ViewGroup.LayoutParams localLayoutParams = getChildAt(j).getLayoutParams();
            localLayoutParams.width = ((int)(320.0F * density));
            localLayoutParams.height = ((int)(50.0F * density));
            LogHelper.e(this.tag, "width: " + localLayoutParams.width + " hight:" + localLayoutParams.height);
        }
        requestLayout();
        // The URL, including the Taltero.initialize call, is built here on the caller's thread;
        // only the fetch and what follows run on the new thread.
        String requestUrl = buildRequestUrl();
        LogHelper.e(this.tag, "target url:" + requestUrl);
        // The same view is passed as both adView and targetView; each call starts a new thread,
        // and loadThread keeps only the latest one.
        this.loadThread = new Thread(new AdRequestTask(this, this, requestUrl));
        this.loadThread.start();
    }
}
