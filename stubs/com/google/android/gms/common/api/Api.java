/* Stand-in for the store's API descriptor (play-services-base). */
package com.google.android.gms.common.api;

public final class Api<O> {
}
