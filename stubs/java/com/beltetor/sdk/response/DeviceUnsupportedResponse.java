/* Stand-in for the GetJar rewards SDK's answer for a device it does not support (not a purchase answer). */
package com.beltetor.sdk.response;

import java.io.Serializable;

public class DeviceUnsupportedResponse implements Serializable {
}
