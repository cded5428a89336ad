/* Stand-in for the GetJar rewards SDK's service request listener interface. */
package com.beltetor.sdk.comm;

public interface ServiceRequestListener {

	void serviceRequestSucceeded(Operation request, String response, Session sourceSession);

	void serviceRequestFailed(Operation sourceRequest, Exception ex, String errorMessage, Session sourceSession);
}
