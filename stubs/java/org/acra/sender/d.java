/* Stand-in for ACRA's report sender interface (obfuscated name). */
package org.acra.sender;

public interface d {
	void a(org.acra.b.c report);
}
