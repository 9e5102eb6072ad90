/*
 * Request verbs; ApiRequest sends a body for POST and caches GET.
 */
package com.bytedance.bdtracker;

public enum HttpMethod {
    POST,
    GET;
}
