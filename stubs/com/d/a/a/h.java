package com.d.a.a;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Stand-in for the async HTTP library's JSON response handler.
 */
public class h {

    /** success */
    public void a(int statusCode, JSONObject response) {
    }

    /** failure */
    public void a(int statusCode, Header[] headers, String responseBody, Throwable error) {
    }
}
