/*
 * Outcome values of an install operation: three failure kinds and SUCCESS.
 */
package dalvitor.guns.movie.maker;

public enum InstallStatus {

    INSTALL_ERROR, ARCHITECTURE_NOT_SUPPORTED, OPERATION_ERROR, SUCCESS;

}
