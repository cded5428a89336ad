/* Stand-in for the offers/push SDK's offer: b() lists its features (y). */
package com.batch.android;

import java.util.List;

public interface aa {

	List b();
}
