/*
 * Holds one effect's frame range and repeat limit; the constructor copies start into
 * loopStartFrame and maxLoops into step, so each of those pairs always holds equal values.
 */
package dalvitor.guns.movie.maker;

/**
 * How an effect may run past its last frame: frames start..end form the loop that is repeated
 * after the last frame, at most maxLoops times. MovieStorage gives each effect its whole length as
 * the loop, e.g. new EffectPrice(1, 66, 0) loops frames 1..66 and allows no repeats.
 */
public class EffectPrice
{
	public final int start;
	/**
	 * Always equal to start, as the constructor sets both from one argument.
	 */
	public final int loopStartFrame;
	public final int end;
	/**
	 * The repeats that a limited effect's clip may last beyond the effect (EditorTask); the same
	 * number as maxLoops.
	 */
	public final int step;
	public final int maxLoops;

	public EffectPrice(int start, int end, int maxLoops)
	{
		this.start = start;
		this.loopStartFrame = start;
		this.end = end;
		this.step = maxLoops;
		this.maxLoops = maxLoops;
	}

	/**
	 * Frames in one loop, both ends included: 1..66 gives 66.
	 */
	public int getLoopLength()
	{
		return end - start + 1;
	}

	/**
	 * Returns the same value as getLoopLength, e.g. 66 for frames 1..66.
	 */
	public int getCycleLength()
	{
		return getLoopLength();
	}
}
