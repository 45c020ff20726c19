package com.a.a.a;

import com.a.a.p;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

public class k extends m<JSONArray> {

	public k(int method, String url, JSONArray jsonRequest, p.b<JSONArray> listener,
							p.a errorListener) {
		super(method, url, (jsonRequest == null) ? null : jsonRequest
				.toString(), listener, errorListener);
	}

	@Override
	protected p<JSONArray> a(
			com.a.a.k response) {
		// Both encoding and parse failures are caught and passed back through p.a, so this method
		// never throws them.
		try {
			String jsonString = new String(response.b,
					g.a(response.c, "utf-8"));
			return p.a(new JSONArray(jsonString),
					g.a(response));
		} catch (UnsupportedEncodingException e) {
			return p.a(new com.a.a.m(e));
		} catch (JSONException je) {
			return p.a(new com.a.a.m(je));
		}
	}
}
