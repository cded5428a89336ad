/* Stand-in for the offers/push SDK's SendableItem: something handed to a MessageSender. */
package com.batch.android.push;

import com.batch.android.MessageSender;

interface SendableItem {

	void send(MessageSender sender);
}
