/* Stand-in for the offers/push SDK's restore listener: a(List) with the restored features, a(x) on failure. */
package com.batch.android;

import java.util.List;

public interface q {

	void a(List features);

	void a(x reason);
}
