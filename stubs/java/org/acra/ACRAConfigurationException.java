/* Stand-in for ACRA's configuration exception. */
package org.acra;

public class ACRAConfigurationException extends Exception {
}
