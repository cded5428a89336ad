/* Stand-in for the offers/push SDK's MessageSender: an offer kept for later delivery. */
package com.batch.android;

public interface MessageSender {
}
