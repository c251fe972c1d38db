/*
 * Stand-in for the Google AdSense SDK's ad request spec, which can't be had here (see
 * GoogleAdView): the request parameters a spec generates.
 */
package com.google.ads;

import android.content.Context;

import java.util.List;

public interface AdSpec {
    List generateParameters(Context context);

    class Parameter {
        private final String mName;
        private final String mValue;

        public Parameter(String name, String value) {
            mName = name;
            mValue = value;
        }

        @Override
        public String toString() {
            return mName + "=" + mValue;
        }
    }
}
