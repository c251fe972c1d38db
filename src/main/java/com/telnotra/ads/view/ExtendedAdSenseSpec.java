/*
 * Extends the AdSense request spec with optional country, city and page-content values that are
 * appended as extra request parameters; its setters return the spec so calls can chain, as AdsView
 * does with setContents.
 */
package com.telnotra.ads.view;

import android.content.Context;

import com.google.ads.AdSenseSpec;
import com.google.ads.AdSpec;

import java.util.ArrayList;
import java.util.List;

public class ExtendedAdSenseSpec extends AdSenseSpec {
	private String userCountry;
	private String userCity;
	private String contents;
	public ExtendedAdSenseSpec(String clientId) {
		super(clientId);
	}
	
	@Override
	public List generateParameters(Context _context) {
		 // The parent's list is copied into a new ArrayList so appending never alters it; each
		 // extra is added only when set, so with only contents set a single contents parameter
		 // follows the parent's.
		 List arrayList = new ArrayList(super.generateParameters(_context));
		 
		 if (userCountry != null) {
            arrayList.add(new AdSpec.Parameter("gl", userCountry));
         }
         if (userCity != null) {
            arrayList.add(new AdSpec.Parameter("gcs", userCity));
         }
         if (contents != null) {
        	arrayList.add(new AdSpec.Parameter("contents", contents));
         }
         return arrayList;
	}
	
	public String getUserCity() {
        return userCity;
    }
	
	public String getUserCountry() {
        return userCountry;
    }
	
	public ExtendedAdSenseSpec setContents(String _contents) {
		contents = _contents;
		return this;
	}
	public ExtendedAdSenseSpec setUserCity(String _userCity) {
		userCity = _userCity;
		return this;
	}
	public ExtendedAdSenseSpec setUserCountry(String _userCountry) {
		userCountry = _userCountry;
		return this;
	}
}
