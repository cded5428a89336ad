/*
 * Outcome of one run; only SUCCESS leads to the thumbnail and player.
 */
package dalvitor.guns.movie.maker;

enum ProcessingStatus {
	SUCCESS, NOT_ENOUGH_MEMORY, DEVICE_NOT_SUPPORTED;
}
