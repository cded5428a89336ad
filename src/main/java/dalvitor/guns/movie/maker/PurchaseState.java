/*
 * Names the purchase states; fromOrdinal maps any out-of-range ordinal, e.g. -1 or 3, to CANCELED.
 */
package dalvitor.guns.movie.maker;

public enum PurchaseState
{
	PURCHASED,
	CANCELED,
	REFUNDED;
	
	public static PurchaseState fromOrdinal(int ordinal)
	{
		final PurchaseState[] values = PurchaseState.values();
		if(ordinal < 0 || ordinal >= values.length)
			return CANCELED;
		
		return values[ordinal];
	}
}
