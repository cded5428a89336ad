/* Stand-in for the in-app billing helper's setup-finished listener (obfuscated name). */
package com.android.vending.billing.a;

public interface i {
	void a(k result);
}
