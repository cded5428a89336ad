/* Stand-in for the GetJar rewards SDK's picked user account (obfuscated i), handed to c.a callbacks. */
package com.beltetor.sdk;

public class i {
}
