/* Stand-in for the Facebook Audience Network SDK's AdError: never produced, as no ad is loaded. */
package com.facebook.ads;

public class AdError {
}
