/*
 * Base class for the screen that receives billing events; it also launches the purchase flow. The
 * constructor uses reflection to look up a public startIntentSender(IntentSender, Intent, int,
 * int, int) on the activity's class. startPurchaseIntent uses that method when found and otherwise
 * sends the PendingIntent directly. postPurchaseState moves purchase state changes onto the given
 * handler's thread through PurchaseStateRunnable.
 */
package dalvitor.guns.movie.maker;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;

public abstract class PurchaseObserver
{

    /**
     * Built in the static initializer when the class loads, so it is ready before any constructor
     * calls findStartIntentSender.
     */
    private static final Class START_INTENT_SENDER_SIGNATURE[];
    private final Activity activity;
    /**
     * One argument array reused by every reflective call; its slots are overwritten each time.
     */
    private Object intentArgs[];
    private final Handler handler;
    /**
     * Null when the lookup failed, which selects the PendingIntent path.
     */
    private Method startIntentSenderMethod;

    public PurchaseObserver(Activity activity1, Handler handler1)
    {
        intentArgs = new Object[5];
        activity = activity1;
        handler = handler1;
        findStartIntentSender();
    }

    private void findStartIntentSender()
    {
        try
        {
            startIntentSenderMethod = activity.getClass().getMethod("startIntentSender", START_INTENT_SENDER_SIGNATURE);
            return;
        }
        catch(SecurityException securityexception)
        {
            startIntentSenderMethod = null;
            return;
        }
        catch(NoSuchMethodException nosuchmethodexception)
        {
            startIntentSenderMethod = null;
        }
    }

    public abstract void onBillingSupported(boolean supported);

    public abstract void onPurchaseResponse(PurchaseRequest purchaserequest, BillingResult billingresult);

    public abstract void onPurchaseStateChanged(PurchaseState purchasestate, String productId, int responseCode, long purchaseTime, 
            String developerPayload);

    public abstract void onRestoreResponse(RestoreTransactionsRequest restoretransactionsrequest, BillingResult billingresult);

    void postPurchaseState(PurchaseState purchasestate, String productId, int responseCode, long purchaseTime, String developerPayload)
    {
        // The callback runs later on the handler's thread, not on the caller's.
        handler.post(new PurchaseStateRunnable(this, purchasestate, productId, responseCode, purchaseTime, developerPayload));
    }

    void startPurchaseIntent(PendingIntent pendingintent, Intent intent)
    {
        if(startIntentSenderMethod != null)
        {
            try
            {
                intentArgs[0] = pendingintent.getIntentSender();
                intentArgs[1] = intent;
                // The three trailing ints are the flag mask, the flag values and the extra flags,
                // all 0.
                intentArgs[2] = Integer.valueOf(0);
                intentArgs[3] = Integer.valueOf(0);
                intentArgs[4] = Integer.valueOf(0);
                startIntentSenderMethod.invoke(activity, intentArgs);
                return;
            }
            catch(Exception exception)
            {
                // A failure of the reflective call is logged and the method returns without trying
                // the PendingIntent path.
                Log.e("PurchaseObserver", "error starting activity", exception);
                return;
            }
        }
        try
        {
            pendingintent.send(activity, 0, intent);
            return;
        }
        catch(android.app.PendingIntent.CanceledException canceledexception)
        {
            Log.e("PurchaseObserver", "error starting activity", canceledexception);
        }
    }

    static 
    {
        Class aclass[] = new Class[5];
        aclass[0] = IntentSender.class;
        aclass[1] = Intent.class;
        aclass[2] = Integer.TYPE;
        aclass[3] = Integer.TYPE;
        aclass[4] = Integer.TYPE;
        START_INTENT_SENDER_SIGNATURE = aclass;
    }
}
