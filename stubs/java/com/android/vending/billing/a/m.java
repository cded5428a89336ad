/* Stand-in for the in-app billing helper's purchase (obfuscated name): never created, as nothing is
 * ever bought. */
package com.android.vending.billing.a;

public abstract class m {
	// The purchased item's sku
	public abstract String b();
}
