/*
 * Stand-in for the InMobi SDK's demographic answer type (see impl.InMobiAdView); the app answers
 * none, so it has no values.
 */
package com.inmobi.androidsdk;

public enum EducationType {
}
