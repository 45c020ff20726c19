/*
 * Feeds raw bodies, as UTF-8 bytes and with no network involved, to parseNetworkResponse of a k
 * built with 0, a fixed URL and three nulls. The test then checks the returned Response: a JSON
 * array body succeeds with its elements in order, and an HTML body comes back with a ParseError.
 */
package com.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class kTest {

    private Response<JSONArray> parse(String body) {
        return new k(0, "http://api-server.example:8081/app_api/restaurant_history", null, null, null)
                .parseNetworkResponse(new NetworkResponse(body.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void parsesJsonArrayBody() throws Exception {
        Response<JSONArray> response = parse("[{\"restaurantName\":\"Golden Wok\"},{}]");
        assertTrue(response.isSuccess());
        // The empty object {} still counts as an element, so the length is 2.
        assertEquals(2, response.result.length());
        assertEquals("Golden Wok", response.result.getJSONObject(0).getString("restaurantName"));
    }

    @Test
    public void bodyThatIsNotJsonGivesParseError() {
        Response<JSONArray> response = parse("<html>not json</html>");
        assertTrue(response.error instanceof ParseError);
    }
}
