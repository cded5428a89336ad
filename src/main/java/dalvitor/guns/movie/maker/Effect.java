/*
 * Describes one effect with fixed catalogue data, plus purchase and unlock checks that read
 * MovieStorage. Several getters are aliases: getTitle and getName, the four product-id getters,
 * getFrameCount and getLastFrameNumber, isLimited and hasLikeOffer, and isBought and isPurchased.
 * An effect becomes available by two separate routes. isBought covers its own purchase and the
 * all-effects purchase, isUnlocked covers free effects and key unlocks, and neither method calls
 * the other.
 */
package dalvitor.guns.movie.maker;

import android.content.Context;

/**
 * One effect of the catalogue (MovieStorage). Its frames are numbered 1 to frameCount in the effect
 * directory (MovieStorage.getEffectFramePattern: expl_01.png, ...), and its zip on the mirrors is
 * zipSize bytes long.
 */
public class Effect
{
	private final int id;
	private final String title;
	private final int iconRes;
	private final int lockedIconRes;
	private final int frameCount;
	private final String productId;
	private final int zipSize;
	/**
	 * A limited effect ends the movie with its own end (EditorTask, OverlayPartTask); it is also
	 * the one whose buy dialog offers a like.
	 */
	private final boolean limited;
	private final String genre;
	private final EffectPrice price;
	/**
	 * Held only in this object and false by default. isBought also asks MovieStorage, so false
	 * here does not mean the effect was not bought.
	 */
	private boolean bought;

	public Effect(int id, String title, int iconRes, int lockedIconRes, int frameCount, String productId,
			int zipSize, boolean limited, String genre, EffectPrice price)
	{
		this.id = id;
		this.title = title;
		this.iconRes = iconRes;
		this.lockedIconRes = lockedIconRes;
		this.frameCount = frameCount;
		this.productId = productId;
		this.zipSize = zipSize;
		this.limited = limited;
		this.genre = genre;
		this.price = price;
	}

	public int getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public String getName()
	{
		return title;
	}

	public int getIconRes()
	{
		return iconRes;
	}

	public int getLockedIconRes()
	{
		return lockedIconRes;
	}

	public String getGenre()
	{
		return genre;
	}

	public EffectPrice getPrice()
	{
		return price;
	}

	public int getFrameCount()
	{
		return frameCount;
	}

	/**
	 * Frames are numbered from 1, so the last one is the frame count.
	 */
	public int getLastFrameNumber()
	{
		return frameCount;
	}

	/**
	 * The product id that billing and MovieStorage.setEffectBought match.
	 */
	public String getProductId()
	{
		return productId;
	}

	public String getSku()
	{
		return productId;
	}

	public String getSelectedId()
	{
		return productId;
	}

	public String getProductKey()
	{
		return productId;
	}

	public int getZipSize()
	{
		return zipSize;
	}

	public boolean isLimited()
	{
		return limited;
	}

	public boolean hasLikeOffer()
	{
		return limited;
	}

	void setBought(boolean bought)
	{
		this.bought = bought;
	}

	/**
	 * True when all effects were bought or this effect's product was.
	 */
	public boolean isBought(Context context)
	{
		// The in-memory flag is checked first, so an effect marked bought skips the storage reads.
		return bought || MovieStorage.isAllEffectsBought(context) || MovieStorage.isEffectBought(context, this);
	}

	public boolean isPurchased(Context context)
	{
		return isBought(context);
	}

	/**
	 * True for a free effect and one unlocked with a key (MovieStorage's unlocked list).
	 */
	public boolean isUnlocked(Context context)
	{
		return MovieStorage.freeEffectIds.contains(id) || MovieStorage.getUnlockedEffects(context).contains(id);
	}
}
