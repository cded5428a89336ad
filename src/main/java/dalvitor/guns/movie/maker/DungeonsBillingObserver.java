/*
 * Reacts to billing events for the Dungeons activity. It enables the buy buttons once billing is
 * reported available and unlocks an effect when its purchase arrives. It also records a completed
 * transaction restore in shared preferences. All state it touches lives on the shared Dungeons
 * instance.
 */
package dalvitor.guns.movie.maker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

class DungeonsBillingObserver extends PurchaseObserver {
	final Dungeons dungeons;

	public DungeonsBillingObserver(Dungeons dungeons, Handler handler) {
		super(dungeons, handler);
		this.dungeons = dungeons;
	}

	@Override
	public void onBillingSupported(boolean supported) {
		if (supported) {
			// Stored buy info is restored before the buy buttons become usable.
			dungeons.restoreBuyInfo2();
			dungeons.buyButton.setEnabled(true);
			dungeons.buyAllButton.setEnabled(true);
		} else {
			dungeons.showDialog(2);
		}
	}

	@Override
	public void onPurchaseStateChanged(PurchaseState purchaseState,
			String itemId, int quantity, long purchaseTime,
			String developerPayload) {

		if (purchaseState == PurchaseState.PURCHASED) {
			dungeons.unlockEffect(itemId);
			// The null checks let a purchase be recorded even when the controls layout or play
			// button has not been set; only the on-screen refresh is skipped.
			if (dungeons.controlsLayout != null && dungeons.playButton != null) {
				dungeons.updateControls(dungeons.effect
						.isPurchased(dungeons));
			}
			dungeons.setResult(1000);
		}
	}

	@Override
	public void onPurchaseResponse(PurchaseRequest request,
			BillingResult result) {

		if (result == BillingResult.RESULT_OK) {
		} else if (result == BillingResult.RESULT_USER_CANCELED) {
		}
	}

	@Override
	public void onRestoreResponse(RestoreTransactionsRequest request,
			BillingResult result) {
		if (result == BillingResult.RESULT_OK) {
			Log.d("Dungeons", "completed RestoreTransactions request");
			SharedPreferences prefs = dungeons.getSharedPreferences(
					"preferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			// Marks in the private "preferences" file that a restore has completed; commit writes
			// it synchronously.
			edit.putBoolean("db_initialized", true);
			edit.commit();
		} else {
			Log.d("Dungeons", "RestoreTransactions error: " + result);
		}
	}
}
