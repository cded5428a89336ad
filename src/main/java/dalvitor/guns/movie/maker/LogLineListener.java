package dalvitor.guns.movie.maker;

/**
     * Callback interface for a log line printer.
     */
public interface LogLineListener
{
	/**
	 * Called on the stderr reader thread, once per line, before the line is added to the log.
	 */
	void onLine(String line);
}
