/* Stand-in for the GetJar rewards SDK's purchase answer base type. */
package com.beltetor.sdk.response;

import java.io.Serializable;

public abstract class PurchaseResponse implements Serializable {
}
