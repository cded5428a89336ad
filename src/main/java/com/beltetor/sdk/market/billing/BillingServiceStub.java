/*
 * Server-side binder base for the billing interface. asInterface returns the local object when the
 * binder lives in this process and otherwise wraps it in BillingServiceProxy. onTransact unpacks
 * the first call's Bundle, passes it to sendRequest and writes the result back.
 */
package com.beltetor.sdk.market.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BillingServiceStub extends Binder implements BillingService {

	private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

	public static BillingService asInterface (IBinder iBinder) {

		if (iBinder == null) {

			return null;
		}

		IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);

		if ((iInterface != null) && (iInterface instanceof BillingService)) {

			return (BillingService) iInterface;
		}

		return new BillingServiceProxy(iBinder);
	}

	@Override
	public boolean onTransact (int code, Parcel data, Parcel reply, int flags) throws RemoteException {

		Bundle result;

		switch (code) {

			case INTERFACE_TRANSACTION:

				reply.writeString(DESCRIPTOR);
				return true;

			case FIRST_CALL_TRANSACTION:

				data.enforceInterface(DESCRIPTOR);

				// A nullable Bundle travels as an int flag, 0 for null and nonzero followed by the
				// Bundle's contents; the reply uses the same encoding with 1 or 0.
				if (data.readInt() != 0) {

					result = Bundle.CREATOR.createFromParcel(data);

				} else {

					result = null;
				}

				result = sendRequest(result);

				reply.writeNoException();

				if (result != null) {

					reply.writeInt(1);
					result.writeToParcel(reply, 1);

				} else {

					reply.writeInt(0);
				}

				return true;

			default:

				return super.onTransact(code, data, reply, flags);
		}
	}
}
