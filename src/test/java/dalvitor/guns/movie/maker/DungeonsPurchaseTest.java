/*
 * Drives the effect screen of a locked effect through each way to unlock it: the buy dialog's
 * items, a market billing service bound in-process as a stub, purchase-state callbacks, the like
 * flow and the coins unlocker. Each test launches the screen with an effect id and opens the buy
 * dialog from the play button. It then clicks an item by its title and checks dialogs, toasts,
 * billing requests and the bought flags kept by MovieStorage. Bought flags persist beyond a test,
 * so the After method resets them. assertLocked is the shared check that nothing got unlocked.
 */
package dalvitor.guns.movie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.MarketBillingService;
import com.beltetor.sdk.response.BlacklistedResponse;
import com.beltetor.sdk.response.CloseResponse;
import com.beltetor.sdk.response.DeviceUnsupportedResponse;
import com.beltetor.sdk.response.PurchaseSucceededResponse;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The effect screen of a locked effect: the buy dialog, market billing, like and coins. Effect 1
 * has a like offer, effect 21 has none.
 */
@RunWith(RobolectricTestRunner.class)
public class DungeonsPurchaseTest {
	/**
	 * Robolectric's application, used both to build launch intents and for the storage calls that
	 * hold the bought flags.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs after every test, so that flags set by one test's purchase do not leave effects
	 * unlocked in the next.
	 */
	@After
	public void clearPurchases() {
		// Resets the stub's static remote field so that state from a bound market does not carry
		// into the next test.
		BillingService.RemoteBillingStub.remote = null;
		MovieStorage.setAllEffectsBought(app, false);
		MovieStorage.setEffectBought(app, "", false);
	}

	/** As ChooseEffect's EffectItemClickListener launches it. */
	private Dungeons launch(int effectId) {
		// Uses the same extra and flag as the list screen's launch. setup() runs the activity
		// through create, start and resume, so the billing check and any startup alert have
		// already happened when it returns.
		Intent intent = new Intent(app, Dungeons.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("effectId", effectId);
		return Robolectric.buildActivity(Dungeons.class, intent).setup().get();
	}

	private static Dialog openBuyDialog(Dungeons dungeons) {
		// On a locked effect play opens the buy dialog. getLatestDialog returns whatever was shown
		// last, so the isShowing check confirms that play did show one.
		dungeons.playButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static List<TextView> titles(Dialog buyDialog) {
		// Each child of the items layout is one offer. Children without a header text are skipped,
		// so the list holds only titled items, in display order.
		ViewGroup items = (ViewGroup) buyDialog.findViewById(R.id.purchase_items_layout);
		List<TextView> titles = new ArrayList<TextView>();
		for (int i = 0; i < items.getChildCount(); i++) {
			TextView title = (TextView) items.getChildAt(i).findViewById(R.id.header_button_text);
			if (title != null) titles.add(title);
		}
		return titles;
	}

	/**
	 * Clicks the action icon that sits in the same row as the matching title. An unknown title
	 * fails the test rather than passing silently.
	 */
	private static void clickItem(Dialog buyDialog, String title) {
		for (TextView view : titles(buyDialog)) {
			if (title.contentEquals(view.getText())) {
				((View) view.getParent()).findViewById(R.id.action_icon).performClick();
				return;
			}
		}
		throw new AssertionError("no item " + title);
	}

	private static List<String> texts(List<TextView> views) {
		List<String> texts = new ArrayList<String>();
		for (TextView view : views) texts.add(view.getText().toString());
		return texts;
	}

	/**
	 * Locked means neither purchased nor unlocked, with the purchase controls still visible. Tests
	 * that unlock an effect expect controlsLayout to be GONE instead.
	 */
	private void assertLocked(Dungeons dungeons) {
		assertFalse(dungeons.effect.isPurchased(dungeons) || dungeons.effect.isUnlocked(dungeons));
		assertEquals(View.VISIBLE, dungeons.controlsLayout.getVisibility());
	}

	@Test
	public void buyDialogOffersItsItemsAndAFailedPurchaseShowsTheBillingError() {
		// Effect 21 has no like offer and lists three items; effect 1 adds Like us in front of
		// them.
		assertEquals(Arrays.asList("GetJar Coins", "Buy them all!", "Buy this effect"), texts(titles(openBuyDialog(launch(21)))));

		Dungeons dungeons = launch(1);
		Dialog buyDialog = openBuyDialog(dungeons);
		assertEquals(Arrays.asList("Like us", "GetJar Coins", "Buy them all!", "Buy this effect"), texts(titles(buyDialog)));
		// Cancel only hides the dialog. The next play click shows the same dialog object again,
		// which is why buyDialog is still used after reopening.
		buyDialog.findViewById(R.id.cancel_btn).performClick();
		assertFalse(buyDialog.isShowing());

		openBuyDialog(dungeons);
		// With no market bound, buying ends in the billing-failed alert and the effect stays
		// locked.
		clickItem(buyDialog, "Buy this effect");
		assertFalse(buyDialog.isShowing());
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertEquals(dungeons.getString(R.string.feature_failed_billing), shadowOf(error).getMessage().toString());
		assertLocked(dungeons);
	}

	@Test
	public void withoutTheMarketBillingIsUnsupportedAndLearnMoreOpensTheLocalizedHelp() {
		Dungeons dungeons = launch(21);
		assertFalse(dungeons.buyButton.isEnabled() || dungeons.buyAllButton.isEnabled());
		AlertDialog notSupported = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notSupported.isShowing());
		assertEquals(dungeons.getString(R.string.cant_use_billing), shadowOf(notSupported).getMessage().toString());

		notSupported.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The click's work is posted to the main looper, so the looper is drained before the
		// started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent help = shadowOf(dungeons).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		// The help path is localized; the test's default locale gives en-us.
		assertEquals("http://docs.example/help/en-us/billing.html", help.getDataString());
	}

	/**
	 * The stub keeps every request bundle in arrival order. This counts the bundles whose
	 * BILLING_REQUEST names the given method.
	 */
	private static int count(MarketBillingService market, String method) {
		int count = 0;
		for (Bundle request : market.requests) {
			if (method.equals(request.getString("BILLING_REQUEST"))) count++;
		}
		return count;
	}

	@Test
	public void theMarketAnswersUnpaidAndRestoreRunsOnce() {
		// Registers the stub as the market package's billing service, with the bind action's
		// intent filter, so that the app's bindService reaches it in-process.
		MarketBillingService market = new MarketBillingService();
		ComponentName component = new ComponentName("com.android.vending", MarketBillingService.class.getName());
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
		shadowOf(app.getPackageManager()).addIntentFilterForService(component,
				new IntentFilter("com.android.vending.billing.MarketBillingService.BIND"));
		shadowOf(app).setComponentNameAndServiceForBindService(component, market);

		Dungeons dungeons = launch(21);
		// Each launch sends one support check. While the stub reports unsupported, both buy
		// buttons stay disabled.
		assertEquals(1, count(market, "CHECK_BILLING_SUPPORTED"));
		assertFalse(dungeons.buyButton.isEnabled() || dungeons.buyAllButton.isEnabled());

		// Once billing is supported, a fresh launch enables both buttons and sends restore
		// transactions exactly once.
		market.billingSupported = true;
		dungeons = launch(21);
		assertTrue(dungeons.buyButton.isEnabled() && dungeons.buyAllButton.isEnabled());
		assertEquals(1, count(market, "RESTORE_TRANSACTIONS"));
		// Buy-all and buy-this-effect each send a purchase request. They are the last two
		// requests, with the item ids all and the effect's sku in that order. Sending a request
		// alone unlocks nothing.
		dungeons.buyAllButton.performClick();
		clickItem(openBuyDialog(dungeons), "Buy this effect");
		assertEquals(2, count(market, "REQUEST_PURCHASE"));
		assertEquals("all", market.requests.get(market.requests.size() - 2).getString("ITEM_ID"));
		assertEquals(dungeons.effect.getSku(), market.requests.get(market.requests.size() - 1).getString("ITEM_ID"));
		assertLocked(dungeons);

		// The market's answer to the restore request (no receiver for its answers is in the app).
		new RestoreTransactionsRequest(new BillingService()).handleResponse(BillingResult.RESULT_OK);
		launch(21);
		assertEquals(3, count(market, "CHECK_BILLING_SUPPORTED"));
		assertEquals(1, count(market, "RESTORE_TRANSACTIONS"));
	}

	@Test
	public void onlyAPurchasedStateWritesBoughtFlagsAndAllCoversEveryEffect() throws InterruptedException {
		Dungeons dungeons = launch(21);
		// Canceled and refunded states, even for the item all, leave every effect unbought.
		BillingManager.notifyPurchaseState(dungeons, PurchaseState.CANCELED, "all", "1", 0, null);
		BillingManager.notifyPurchaseState(dungeons, PurchaseState.REFUNDED, dungeons.effect.getSku(), "2", 0, null);
		for (Effect effect : MovieStorage.effectsById.values()) assertFalse(effect.isPurchased(dungeons));

		// A purchased state for the item all marks every effect in the catalogue as bought.
		BillingManager.notifyPurchaseState(dungeons, PurchaseState.PURCHASED, "all", "3", 0, null);
		for (Effect effect : MovieStorage.effectsById.values()) assertTrue(effect.isPurchased(dungeons));
		// The controls are hidden asynchronously. The loop polls up to 200 times, 5 ms apart,
		// about one second, and drains the main looper each time until they are GONE.
		for (int i = 0; i < 200 && dungeons.controlsLayout.getVisibility() != View.GONE; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, dungeons.controlsLayout.getVisibility());
		// The screen also sets its activity result code to 1000.
		assertEquals(1000, shadowOf(dungeons).getResultCode());
	}

	@Test
	public void likeEndsInThePermissionToastAndTheEffectStaysLocked() {
		// Runs AsyncTasks inline on the calling thread, so the like flow's background steps finish
		// as the looper is advanced below.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Dungeons dungeons = launch(1);
		Dialog buyDialog = openBuyDialog(dungeons);
		clickItem(buyDialog, "Like us");
		assertFalse(buyDialog.isShowing());

		// Moves the main looper's clock six seconds ahead so the like flow's delayed posts fire.
		// The flow ends at the permissions toast and records no like.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("Cannot obtain required permissions from Facebook. Try to like us again later.",
				ShadowToast.getTextOfLatestToast());
		assertFalse(MovieStorage.hasUserLikedApp(dungeons));
		assertLocked(dungeons);
	}

	@Test
	public void coinsFindNoAccountAndNeedTheInternet() {
		// With the network up, the coins item closes the dialog, shows no toast and leaves the
		// effect locked.
		Dungeons dungeons = launch(21);
		Dialog buyDialog = openBuyDialog(dungeons);
		clickItem(buyDialog, "GetJar Coins");
		assertFalse(buyDialog.isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertLocked(dungeons);

		// With no active network, the same item stops at the internet-required toast.
		shadowOf((ConnectivityManager) dungeons.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		clickItem(openBuyDialog(dungeons), "GetJar Coins");
		assertEquals("Internet access is required", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Delivers a response the way the unlocker's receiver gets it: a bundle holding the response
	 * under the key response, with result code 0.
	 */
	private static void send(GetJarEffectUnlocker unlocker, Serializable response) {
		Bundle result = new Bundle();
		result.putSerializable("response", response);
		unlocker.send(0, result);
	}

	@Test
	public void unlockerResultsReachTheScreenAndOnlyASucceededPurchaseBuys() {
		Dungeons dungeons = launch(21);
		GetJarEffectUnlocker unlocker = new GetJarEffectUnlocker();
		unlocker.activity = dungeons;
		send(unlocker, new BlacklistedResponse());
		assertEquals("Purchase rejected by GetJar", ShadowToast.getTextOfLatestToast());
		send(unlocker, new DeviceUnsupportedResponse());
		assertEquals("You device is not supported by GetJar", ShadowToast.getTextOfLatestToast());
		send(unlocker, new CloseResponse());
		assertLocked(dungeons);

		// The succeeded response names 21, the id of the launched effect.
		send(unlocker, new PurchaseSucceededResponse("21"));
		assertEquals("Effect aquired: Machine Gun", ShadowToast.getTextOfLatestToast());
		assertTrue(dungeons.effect.isPurchased(dungeons));
		assertEquals(View.GONE, dungeons.controlsLayout.getVisibility());
	}
}
