/* Stand-in for the offers/push SDK's failure details: a() is the kind of code failure. */
package com.batch.android;

public interface u {

	v a();
}
