/* Stand-in for the in-app billing helper's inventory (obfuscated name): it owns no purchases. */
package com.android.vending.billing.a;

import java.util.ArrayList;
import java.util.List;

public class l {
	// Owned purchases
	public List a() {
		return new ArrayList();
	}
}
