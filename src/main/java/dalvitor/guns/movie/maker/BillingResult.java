/*
 * Names the billing outcomes and converts an integer code to one by its ordinal position.
 */
package dalvitor.guns.movie.maker;

public enum BillingResult
{
	RESULT_OK,
	RESULT_USER_CANCELED,
	RESULT_SERVICE_UNAVAILABLE,
	RESULT_BILLING_UNAVAILABLE,
	RESULT_ITEM_UNAVAILABLE,
	RESULT_DEVELOPER_ERROR,
	RESULT_ERROR;
	
	public static BillingResult fromCode(int code)
	{
		final BillingResult[] values = BillingResult.values();
		// Any code outside 0 to 6, such as -1 or 7, yields RESULT_ERROR.
		if(code < 0 || code >= values.length)
			return RESULT_ERROR;
		
		return values[code];
	}
}
