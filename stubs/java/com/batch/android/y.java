/* Stand-in for the offers/push SDK's feature: a() is its reference. */
package com.batch.android;

public interface y {

	String a();
}
