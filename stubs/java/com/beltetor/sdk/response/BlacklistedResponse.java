/* Stand-in for the GetJar rewards SDK's answer for a refused (blacklisted) user. */
package com.beltetor.sdk.response;

public class BlacklistedResponse extends PurchaseResponse {
}
