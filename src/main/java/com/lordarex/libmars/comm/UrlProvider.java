package com.lordarex.libmars.comm;

/** Another name of MTUrlProvider (signed URLs), kept for its callers. */
public abstract class UrlProvider extends MTUrlProvider {
}
