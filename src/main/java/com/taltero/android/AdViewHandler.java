/*
 * Receives the what codes that the request task and the web view client send, and switches the ad
 * view between its spinner and its web view on the handler's thread.
 */
package com.taltero.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AdViewHandler extends Handler
{
    private TalteroAdView adView;

    AdViewHandler(TalteroAdView paramTalteroAdView)
    {
        this.adView = paramTalteroAdView;
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
        super.handleMessage(paramMessage);
        switch (paramMessage.what)
        {
        // 2: ad loaded, show the web view
        case 2:
            this.adView.progressContainer.setVisibility(View.GONE);
            this.adView.webView.setVisibility(View.VISIBLE);
            break;
        // 3: ad failed, hide everything
        case 3:
            this.adView.progressContainer.setVisibility(View.GONE);
            this.adView.webView.setVisibility(View.GONE);
            break;
        // Any other code leaves both views as they are.
        default:
            break;
        }
    }
}
