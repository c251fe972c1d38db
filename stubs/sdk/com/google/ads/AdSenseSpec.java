/*
 * Stand-in for the Google AdSense SDK's spec (see GoogleAdView): it keeps what is set and turns
 * it into request parameters.
 */
package com.google.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each setting as a string under a fixed parameter name, in the order first set with client
 * first; setting one again replaces its value in place, and generateParameters returns a Parameter
 * for each value that is not null.
 */
public class AdSenseSpec implements AdSpec {
    private final Map<String, String> mValues = new LinkedHashMap<String, String>();

    public AdSenseSpec(String clientId) {
        mValues.put("client", clientId);
    }

    private void set(String name, Object value) {
        mValues.put(name, value == null ? null : String.valueOf(value));
    }

    public void setCompanyName(String value) {
        set("company", value);
    }

    public void setAppName(String value) {
        set("app", value);
    }

    public void setChannel(String value) {
        set("channel", value);
    }

    public void setKeywords(String value) {
        set("kw", value);
    }

    public void setAdTestEnabled(boolean value) {
        set("adtest", value ? "on" : "off");
    }

    public void setAdType(String value) {
        set("ad_type", value);
    }

    public void setAdFormat(String value) {
        set("format", value);
    }

    public void setColorBackground(String value) {
        set("color_bg", value);
    }

    public void setColorBorder(String value) {
        set("color_border", value);
    }

    public void setColorLink(String value) {
        set("color_link", value);
    }

    public void setColorText(String value) {
        set("color_text", value);
    }

    public void setColorUrl(String value) {
        set("color_url", value);
    }

    public void setAlternateColor(String value) {
        set("alternate_color", value);
    }

    public void setAlternateAdUrl(String value) {
        set("alternate_ad_url", value);
    }

    public void setWebEquivalentUrl(String value) {
        set("url", value);
    }

    @Override
    public List generateParameters(Context context) {
        List<Parameter> parameters = new ArrayList<Parameter>();
        for (Map.Entry<String, String> entry : mValues.entrySet()) {
            if (entry.getValue() != null) {
                parameters.add(new Parameter(entry.getKey(), entry.getValue()));
            }
        }
        return parameters;
    }
}
