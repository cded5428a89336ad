/* Stand-in for the GetJar rewards SDK's paid-purchase answer: the stand-in SDK never sends one. */
package com.beltetor.sdk.response;

public class PurchaseSucceededResponse extends PurchaseResponse {

	private final String productId;

	public PurchaseSucceededResponse(String productId) {
		this.productId = productId;
	}

	public String a() {
		return productId;
	}
}
