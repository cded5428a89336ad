/* Stand-in for the in-app billing helper's inventory-query listener (obfuscated name). */
package com.android.vending.billing.a;

public interface j {
	void a(k result, l inventory);
}
