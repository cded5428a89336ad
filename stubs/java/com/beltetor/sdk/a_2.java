/* Stand-in for the GetJar rewards SDK's account session (obfuscated a_2): holds no account. */
package com.beltetor.sdk;

public class a_2 {
}
