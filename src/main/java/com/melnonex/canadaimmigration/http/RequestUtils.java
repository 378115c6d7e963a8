/*
 * Builds request URLs by appending a map of parameters to a base URL as a percent-encoded query.
 */
package com.melnonex.canadaimmigration.http;

import android.net.Uri;

import java.util.Map;

public class RequestUtils {
    /**
     * Returns url with the parameters appended as an encoded query, for example
     * "base?maxUpdateTime=12".
     */
    public static String encodeParameters(String url, Map<String, String> parameters) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            // The first pair opens the query with '?' and later ones join with '&'; an empty map
            // returns url unchanged.
            query.append(query.length() == 0 ? '?' : '&')
                    .append(Uri.encode(parameter.getKey()))
                    .append('=')
                    .append(Uri.encode(parameter.getValue()));
        }
        return url + query;
    }
}
