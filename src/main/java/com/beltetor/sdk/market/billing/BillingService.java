/*
 * Binder interface with a single call that sends a request Bundle and returns a reply Bundle.
 */
package com.beltetor.sdk.market.billing;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface BillingService extends IInterface {

	Bundle sendRequest (Bundle bundle) throws RemoteException;

}
