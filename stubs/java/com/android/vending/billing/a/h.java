/* Stand-in for the in-app billing helper's purchase-finished listener (obfuscated name). */
package com.android.vending.billing.a;

public interface h {
	void a(k result, m purchase);
}
