// Stand-in for the FB ad SDK (not rebuilt here): the ad that the listener is told about.
package com.facebook.ads;

/**
 * Empty here, unlike the SDK's Ad interface, which declares methods such as destroy.
 */
public interface Ad {
}
