/* Stand-in for ACRA's configuration exception (obfuscated name). */
package org.acra;

public class d_2 extends Exception {
}
