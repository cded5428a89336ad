/*
 * Draws 64-bit values from one shared SecureRandom; generateNonce records each value in a static
 * set before returning it, and removeNonce forgets it again.
 */
package dalvitor.guns.movie.maker;

import java.security.SecureRandom;
import java.util.HashSet;

/**
 * Nonces sent with restore requests; each stays known until it is removed.
 */
class NonceGenerator
{
	private static final SecureRandom random = new SecureRandom();
	private static final HashSet<Long> knownNonces = new HashSet<Long>();

	static long generateNonce()
	{
		long nonce = random.nextLong();
		knownNonces.add(nonce);
		return nonce;
	}

	static void removeNonce(long nonce)
	{
		knownNonces.remove(nonce);
	}
}
