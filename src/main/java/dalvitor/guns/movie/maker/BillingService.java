/*
 * Binds to the market's billing service and passes billing requests to it. Each public call wraps
 * a request object whose runRequest either sends it now or binds and queues it. onServiceConnected
 * stores the binder in RemoteBillingStub and runs the queue in order, and onServiceDisconnected
 * clears the binder. setContext must be called first, because the wrapper starts without a base
 * context and both binding and the package manager need one.
 */
package dalvitor.guns.movie.maker;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.beltetor.sdk.market.billing.BillingServiceStub;

import java.util.LinkedList;

/**
 * Client of the market's billing service. Nothing is bound when no installed app provides that
 * service: billing then counts as unsupported and purchases fail.
 */
public class BillingService extends ContextWrapper implements ServiceConnection
{
	private static final String BIND_ACTION = "com.android.vending.billing.MarketBillingService.BIND";

	static final LinkedList<BillingRequest> pendingRequests = new LinkedList<BillingRequest>();

	/**
	 * The bound remote service that requests are sent to; null while not bound.
	 */
	static class RemoteBillingStub
	{
		static com.beltetor.sdk.market.billing.BillingService remote;

		static Bundle invoke(Bundle request) throws RemoteException
		{
			return remote.sendRequest(request);
		}
	}

	public BillingService()
	{
		super(null);
	}

	public void setContext(Context context)
	{
		attachBaseContext(context);
	}

	boolean bindToMarketBillingService()
	{
		Intent intent = new Intent(BIND_ACTION).setPackage("com.android.vending");
		// Checking resolveService first gives false at once when the market package offers no such
		// service.
		if (getPackageManager().resolveService(intent, 0) == null)
		{
			Log.i("BillingService", "no market billing service");
			return false;
		}
		// BIND_AUTO_CREATE starts the service if it is not already running.
		return bindService(intent, this, Context.BIND_AUTO_CREATE);
	}

	public boolean checkBillingSupported()
	{
		return new CheckBillingSupportedRequest(this).runRequest();
	}

	public boolean requestPurchase(String productId, String developerPayload)
	{
		return new PurchaseRequest(this, productId, developerPayload).runRequest();
	}

	public boolean restoreTransactions()
	{
		return new RestoreTransactionsRequest(this).runRequest();
	}

	public void unbind()
	{
		try
		{
			unbindService(this);
		}
		catch (IllegalArgumentException e)
		{
			// not bound
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		RemoteBillingStub.remote = BillingServiceStub.asInterface(service);
		BillingRequest request;
		// Requests run in the order they were queued. Polling removes each one before it runs, so
		// none is sent twice from the queue.
		while ((request = pendingRequests.poll()) != null)
		{
			request.runIfConnected();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		// Queued requests are left as they are, and the next runRequest binds again.
		RemoteBillingStub.remote = null;
	}
}
