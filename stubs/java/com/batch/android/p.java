/* Stand-in for the offers/push SDK's redeem code listener: success with the offer, or failure with a reason and details. */
package com.batch.android;

public interface p {

	void a(String code, aa offer);

	void a(String code, x reason, u details);
}
