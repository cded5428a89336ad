/*
 * Subclasses implement execute to send one billing call. runRequest sends it at once through the
 * static remote binder, or binds and queues it in BillingService.pendingRequests until
 * onServiceConnected drains the queue. A remote failure is logged and clears the binder, so the
 * next request starts a new bind. makeRequestBundle fills the fields every request carries, and
 * logResponse decodes the reply's code for the log.
 */
package dalvitor.guns.movie.maker;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

/**
 * A request to the market's billing service. It runs at once when the service is bound;
 * otherwise the service is bound and the request waits until the connection is made.
 */
abstract class BillingRequest
{
	private final BillingService service;

	public BillingRequest(BillingService service, int startId)
	{
		this.service = service;
	}

	/**
	 * False when the request could neither run nor wait for a connection.
	 */
	boolean runRequest()
	{
		if (runIfConnected())
			return true;
		// Returns true as soon as binding starts, before the connection exists. The outcome of the
		// queued request is not reported back here.
		if (service.bindToMarketBillingService())
		{
			BillingService.pendingRequests.add(this);
			return true;
		}
		return false;
	}

	boolean runIfConnected()
	{
		// This reads the static binder, so every request shares one connection.
		if (BillingService.RemoteBillingStub.remote != null)
		{
			try
			{
				execute();
				return true;
			}
			catch (RemoteException e)
			{
				// After a failure this returns false, and runRequest then tries to bind again and
				// queues the request.
				handleException(e);
			}
		}
		return false;
	}

	/**
	 * Sends the request and returns its request id, MovieStorage.recordingStartTime (-1) when
	 * there is none.
	 */
	protected abstract long execute() throws RemoteException;

	protected void handleResponse(BillingResult billingResult)
	{
	}

	/**
	 * The connection is dropped, so the next request binds again.
	 */
	protected void handleException(RemoteException ex)
	{
		Log.w("BillingService", "remote billing service crashed", ex);
		BillingService.RemoteBillingStub.remote = null;
	}

	protected Bundle makeRequestBundle(String method)
	{
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		// Every request is tagged with billing API version 1.
		request.putInt("API_VERSION", 1);
		request.putString("PACKAGE_NAME", service.getPackageName());
		return request;
	}

	protected void logResponse(String method, Bundle response)
	{
		BillingResult result = BillingResult.fromCode(response.getInt("RESPONSE_CODE"));
		Log.d("BillingService", method + " received " + result);
	}
}
