/*
 * Static hub that relays billing events to one registered PurchaseObserver, so callers need no
 * reference to the screen that handles them. Each notify method does nothing while no observer is
 * set. The exception is notifyPurchaseState, which first records a purchase in MovieStorage and
 * then passes the state to PurchaseStateNotifier on a new thread.
 */
package dalvitor.guns.movie.maker;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class BillingManager
{

    /**
     * Shared with PurchaseStateNotifier, which reads it while holding the BillingManager class
     * lock that the two synchronized setters also take.
     */
    static PurchaseObserver observer;

    public BillingManager()
    {
    }

    public static void notifyBillingSupported(boolean supported)
    {
        if(observer != null)
        {
            observer.onBillingSupported(supported);
        }
    }

    public static void notifyPurchaseResponse(Context context, PurchaseRequest purchaserequest, BillingResult billingresult)
    {
        if(observer != null)
        {
            observer.onPurchaseResponse(purchaserequest, billingresult);
        }
    }

    public static void notifyPurchaseState(Context context, PurchaseState purchasestate, String productId, String orderId, long purchaseTime, String developerPayload)
    {
        // The purchase is stored before any observer is told, so it is kept even when no observer
        // is registered; productId must be non-null here. An id of "all" unlocks every effect, and
        // any other id unlocks only that effect.
        if(purchasestate == PurchaseState.PURCHASED)
        {
            if(productId.equals("all"))
            {
                MovieStorage.setAllEffectsBought(context, true);
            } else
            {
                MovieStorage.setEffectBought(context, productId, true);
            }
        }
        (new Thread(new PurchaseStateNotifier(purchasestate, productId, purchaseTime, developerPayload))).start();
    }

    public static void notifyRestoreResponse(Context context, RestoreTransactionsRequest restoretransactionsrequest, BillingResult billingresult)
    {
        if(observer != null)
        {
            observer.onRestoreResponse(restoretransactionsrequest, billingresult);
        }
    }

    public static void sendPurchaseIntent(PendingIntent pendingintent, Intent intent)
    {
        if(observer != null)
        {
            observer.startPurchaseIntent(pendingintent, intent);
        }
    }

    public static synchronized void setPurchaseObserver(PurchaseObserver purchaseobserver)
    {
        observer = purchaseobserver;
    }

    public static synchronized void clearPurchaseObserver(PurchaseObserver purchaseobserver)
    {
        observer = null;
    }
}
