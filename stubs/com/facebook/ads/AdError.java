// Stand-in for the FB ad SDK (not rebuilt here): the error a failed load reports.
package com.facebook.ads;

/**
 * No fields or getters here, unlike the SDK's AdError, which reports a code and a message.
 */
public class AdError {
}
