/*
 * Runs on a background thread to ask the ad server which ad to show, then either loads the ad page
 * into the target view's web view or reports why it cannot. It fetches the request URL through the
 * view's fetchResponse, reads the package and taltero_url fields of the JSON answer, and posts the
 * web view load to the view's handler. Each failure path (no network, an empty or unreadable
 * answer, a load error) calls the listener's failure callback when a listener is set and sends
 * message 3, which AdViewHandler turns into hiding both the spinner and the web view.
 */
package com.taltero.android;

import android.content.pm.PackageManager;
import android.os.Message;

import com.telnotra.ads.Response;
import com.telnotra.ads.util.LogHelper;
import com.telnotra.ads.util.StringUtil;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Uses adView for the network check, handler, tag, listener and device data, and targetView for
 * the web view that receives the ad; TalteroAdView.showAd passes the same view for both.
 */
final class AdRequestTask
  implements Runnable
{
  private TalteroAdView adView;
  private String requestUrl;
  private TalteroAdView targetView;

  AdRequestTask(TalteroAdView adView, TalteroAdView targetView, String requestUrl)
  {
    this.adView = adView;
    this.targetView = targetView;
    this.requestUrl = requestUrl;
  }

  public final void run()
  {
    try
    {
      if (this.adView.isNetworkAvailable(TalteroAdView.context))
      {
        LogHelper.i(adView.tag, "begin to get policy from server..");
        // fetchResponse returns null when setting up the connection throws; the res calls below
        // then throw and land in the outer catch, which reports a failed request.
        Response res=adView.fetchResponse(requestUrl);
        LogHelper.e(adView.tag, "res:"+res.asString());
        LogHelper.i(adView.tag, requestUrl);
        res.getStatusCode();
        LogHelper.i(adView.tag, "result json:" + res.asString());
        if (!StringUtil.isNullOrEmpty(res.asString()))
        {
          PackageManager localPackageManager = TalteroAdView.context.getPackageManager();
          StringBuffer localStringBuffer = new StringBuffer();
          JSONObject jresult   = res.asJSONObject();
          String pkg =jresult.optString("package");
          // Only show the ad when the advertised package is not installed yet
          if(!TalteroAdView.isPackageInstalled(TalteroAdView.context,  pkg))
          {
            // Ad URL followed by device id, package name, version code, ad version and ad type
            localStringBuffer.append( jresult.optString("taltero_url") );
            // Every parameter starts with '&', so it joins a query already in taltero_url, e.g.
            // "...?id=5" becomes
            // "...?id=5&did=<id>&pn=<package>&vc=<code>&adv=1.0&adt=VEDIO_PLAYER" with the values
            // Taltero.initialize sets.
            localStringBuffer.append("&did=");
            localStringBuffer.append(URLEncoder.encode(adView.taltero.getDeviceId(), "UTF-8"));
            localStringBuffer.append("&pn=");
            localStringBuffer.append(URLEncoder.encode(TalteroAdView.context.getPackageName(), "UTF-8"));
            try {
              // If the app's own package info cannot be read, only the vc parameter is dropped and
              // the rest of the URL is still built.
              String vc=String.valueOf( localPackageManager.getPackageInfo(TalteroAdView.context.getPackageName(), 0).versionCode);
              localStringBuffer.append("&vc=");
              localStringBuffer.append(URLEncoder.encode(vc));
            } catch (PackageManager.NameNotFoundException e) {
              e.printStackTrace();
            }
            localStringBuffer.append("&adv=");
            localStringBuffer.append(URLEncoder.encode(adView.taltero.getAdsPlatformVersion(), "UTF-8"));
            localStringBuffer.append("&adt=");
            localStringBuffer.append(URLEncoder.encode(adView.taltero.getAdsPlatformType(), "UTF-8"));
            LogHelper.e(adView.tag, "*****request contentUrl:" + localStringBuffer);
            // WebView methods must run on the UI thread, which the view's handler runs on
            this.adView.handler.post(new Runnable() { public void run() {
            try
            {
              targetView.webView.loadUrl(localStringBuffer.toString());
              LogHelper.e(adView.tag, "WEBVIEW TOP:"+targetView.webView.getTop());
              LogHelper.e(adView.tag, "begin loadcontent .....");
              LogHelper.e(adView.tag, "webview url : " + targetView.webView.getUrl());
            }catch(Exception e)
            {
              // This runs later on the handler's thread, outside the outer catch, so a load error
              // here calls onAdDisplayFailed instead of onAdRequestFailed.
              if (adView.adViewListener != null)
                adView.adViewListener.onAdDisplayFailed();
              Message localMessage = new Message();
              localMessage.what = 3;
              adView.handler.sendMessage(localMessage);
            }
            }});
          }else{
            // No message is sent on this path, so the spinner and web view keep whatever
            // visibility they had.
            if (this.adView.adViewListener != null)
              this.adView.adViewListener.onAppInstall();
          }
        }else{
          // an empty answer fails the request like any other failure, in the catch below
          throw new IOException("empty answer");
        }
      }else{
        LogHelper.e(adView.tag, "network is unconnect!");
        if (this.adView.adViewListener != null)
          this.adView.adViewListener.onAdRequestFailed();
        Message localMessage = new Message();
        localMessage.what = 3;
        this.adView.handler.sendMessage(localMessage);
      }
    }
    catch (Exception e)
    {
      if (this.adView.adViewListener != null)
        this.adView.adViewListener.onAdRequestFailed();

      LogHelper.e(adView.tag, "Responese Exception:"+e.toString());
      e.printStackTrace();
      Message m = new Message();
      m.what = 3;
      this.adView.handler.sendMessage(m);
    }
  }
}
