/* Stand-in for the offers/push SDK's automatic offer listener. */
package com.batch.android;

public interface s {

	void a(aa offer);
}
