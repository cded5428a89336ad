/* Stand-in for the GetJar rewards SDK's pricing (a base price, its largest discount and markup):
 * only keeps the values. */
package com.beltetor.sdk;

public class Pricing {

	final int basePrice;
	final Float maxDiscount;
	final Float maxMarkup;

	public Pricing(int basePrice, Float maxDiscount, Float maxMarkup) {
		this.basePrice = basePrice;
		this.maxDiscount = maxDiscount;
		this.maxMarkup = maxMarkup;
	}
}
