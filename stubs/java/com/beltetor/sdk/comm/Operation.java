/* Stand-in for the GetJar rewards SDK's service request (operation); nothing is ever sent. */
package com.beltetor.sdk.comm;

public class Operation {
}
