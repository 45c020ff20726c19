/*
 * Sends an optional JSON array as the body of a Volley request and turns the response body into a
 * JSONArray. The constructor serialises the array to a string for the base JsonRequest.
 * parseNetworkResponse decodes the bytes with the charset named in the headers, falling back to
 * UTF-8, and attaches cache entries derived from those headers.
 */
package com.a.a.a;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

public class k extends JsonRequest<JSONArray> {

	public k(int method, String url, JSONArray jsonRequest, Response.Listener<JSONArray> listener,
							Response.ErrorListener errorListener) {
		// A null array becomes a null body, not the text "null".
		super(method, url, (jsonRequest == null) ? null : jsonRequest
				.toString(), listener, errorListener);
	}

	@Override
	protected Response<JSONArray> parseNetworkResponse(
			NetworkResponse response) {
		// Both encoding and parse failures are caught and passed back as a Response.error, so this method
		// never throws them.
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers, "utf-8"));
			return Response.success(new JSONArray(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}
}
