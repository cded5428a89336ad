/* Stand-in for the offers/push SDK's NoAutomaticRedeemListenerException: an offer found no listener. */
package com.batch.android.core;

public class NoAutomaticRedeemListenerException extends RuntimeException {
}
