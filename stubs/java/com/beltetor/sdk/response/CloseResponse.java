/* Stand-in for the GetJar rewards SDK's answer for an offer closed with nothing bought. */
package com.beltetor.sdk.response;

public class CloseResponse extends PurchaseResponse {
}
