/*
 * Watches the ad web view's page loads and clicks for TalteroAdView: a started page tells the
 * listener a request began, a finished page sends message 2 so the handler shows the web view, and
 * any link the page follows is opened outside the web view.
 */
package com.taltero.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.os.SystemClock;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnotra.ads.util.LogHelper;

import java.util.Random;

final class AdWebViewClient extends WebViewClient
{
  private TalteroAdView adView;
  private boolean awaitingDataUrl;

  AdWebViewClient(TalteroAdView paramTalteroAdView)
  {
    awaitingDataUrl = false;
    adView = paramTalteroAdView;
    new Random();
  }

  @Override
  public final void onPageFinished(WebView paramWebView, String url)
  {
    super.onPageFinished(paramWebView, url);
    // awaitingDataUrl is set only when a data: URL starts, so this branch runs only when such a
    // page finishes; it clears the flag and logs.
    if ((this.awaitingDataUrl) && (URLUtil.isDataUrl(url)))
    {
      this.awaitingDataUrl = false;
      LogHelper.e(adView.tag, "webview index :1");
    }
    LogHelper.e(adView.tag, "current url:"+adView.webView.getUrl());
    Message m = new Message();
    // Sent for every finished page, so each finished load also fires both success callbacks.
    m.what = 2;
    adView.handler.sendMessage(m);
    LogHelper.e(adView.tag, "load success...");
    LogHelper.e(adView.tag, "webview childcoundt :"+this.adView.webView.getChildCount());
    if (this.adView.adViewListener != null)
    {
        this.adView.adViewListener.onAdRequestSuccessful();
        this.adView.adViewListener.onAdDisplaySuccessful();
    }
  }

  @Override
  public final void onPageStarted(WebView paramWebView, String url, Bitmap paramFavicon)
  {
    super.onPageStarted(paramWebView, url, paramFavicon);
    if (URLUtil.isDataUrl(url))
    {
      this.awaitingDataUrl = true;
      SystemClock.elapsedRealtime();
    }
    LogHelper.e(adView.tag, "ready to loadUrl....");
    if (this.adView.adViewListener != null)
      this.adView.adViewListener.onAdRequest();
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String url)
  {
    try
    {
      // Every navigation goes to the system as a browsable ACTION_VIEW intent and true is
      // returned, so the web view never loads a link itself; if the intent cannot start, the
      // exception is printed and nothing opens, though onAdClick has already been called.
      Uri localUri = Uri.parse(url);
      if (this.adView.adViewListener != null)
          this.adView.adViewListener.onAdClick(TalteroAdView.context.getPackageName());
      Intent localIntent = new Intent(Intent.ACTION_VIEW, localUri);
      LogHelper.e(adView.tag, "$$$$$target url:"+url);
      localIntent.addCategory(Intent.CATEGORY_BROWSABLE);
      adView.getContext().startActivity(localIntent);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return true;
  }
}
