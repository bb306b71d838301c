/* Stand-in for the AdColony SDK (not on Maven Central): only what the app calls. */
package com.adcolony.sdk;

public class AdColonyAppOptions {
}
