/*
 * Builds a form-style query string from ordered name and value pairs, keeping their order and any
 * duplicate names.
 */
package com.melbevia;

import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public final class UrlParamsEncoder {
    private UrlParamsEncoder() {
    }

    /** "k1=v1&k2=v2", each name and value URL-encoded in the given charset. */
    public static String format(List<Pair<String, String>> params, String charset) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Pair<String, String> p : params) {
                // The separator goes before every pair but the first, so a single pair gives "a=1"
                // with no '&'.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.first, charset)).append('=')
                        .append(p.second == null ? "" : URLEncoder.encode(p.second, charset));
            }
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name surfaces as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        return sb.toString();
    }
}
