/*
 * Shows a signed-in user's history in one list and lets them scan QR codes to record restaurant
 * visits. onCreate reads the user's id and email from the "MyPref" preferences and loads the login
 * history. The tab listener then switches the shared RecyclerView between login history (tab 0)
 * and winning history (tab 1), and each fetch installs a fresh adapter. A scan result comes back
 * through onActivityResult and is posted by submitQrCode. On success that chains
 * claimRestaurantReward, which reloads the login history so the new visit appears. All requests go
 * through the shared VolleyRequest queue, and Volley delivers their callbacks on the main thread.
 */
package com.app.rafell;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.rafell.adapter.LoginHistoryAdapter;
import com.app.rafell.adapter.WinningHistoryAdapter;
import com.app.rafell.model.LoginRecord;
import com.app.rafell.model.ResultNotifier;
import com.app.rafell.model.WinningRecord;
import com.app.rafell.util.ProgressHelper;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the scan image, the rules link and the sign-out link, all
 * routed through onClick.
 */
public class QrCodeScanActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView qrScanImage;
    private IntentIntegrator scanner;
    private ResultNotifier resultNotifier;
    /**
     * Set from the submitQrCode response and passed straight on to claimRestaurantReward.
     */
    private String restaurantId;
    /**
     * Both lists live for the whole activity; each fetch clears one, refills it from the response
     * and hands it to a new adapter.
     */
    private ArrayList<LoginRecord> loginRecords;
    private ArrayList<WinningRecord> winningRecords;


    private String employeesUrl = "http://dummy.restapiexample.com/api/v1/employees";

    /**
     * Holds the server's response_type text, which is shown as a toast after a successful scan.
     */
    private String responseType = "";
    private TextView signOutView;
    private ProgressHelper progressHelper;
    RecyclerView historyRecyclerView;
    LoginHistoryAdapter loginAdapter;
    WinningHistoryAdapter winningAdapter;
    /**
     * Set once in onCreate from preferences; claimRestaurantReward rewrites userEmail with its
     * argument.
     */
    private String userId, userEmail;
    private TabLayout tabLayout;
    private TextView rulesView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_scan);

        signOutView = findViewById(R.id.tv_sign_out);
        rulesView = findViewById(R.id.tv_rules);
        qrScanImage = findViewById(R.id.iv_qr_code_scan);
        tabLayout = findViewById(R.id.tabLayoutIncomeAndExpenseAnalysis);
        resultNotifier = new ResultNotifier();

        signOutView.setOnClickListener(this);
        qrScanImage.setOnClickListener(this);
        rulesView.setOnClickListener(this);
        // Bound to this activity, so scan results return to this activity's onActivityResult.
        scanner = new IntentIntegrator(this);

        loginRecords = new ArrayList<>();
        winningRecords = new ArrayList<>();

        historyRecyclerView = findViewById(R.id.rcv_history_winning);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        historyRecyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(historyRecyclerView.getContext(), linearLayoutManager.getOrientation());
        historyRecyclerView.addItemDecoration(itemDecoration);
        progressHelper = new ProgressHelper();

        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        String emailFromPrefs = sharedPreferences.getString("user_email", "");
        String idFromPrefs = sharedPreferences.getString("user_id", "");

        // fall back to the alternative preference keys when the sign-in keys are missing
        if (idFromPrefs == null  || idFromPrefs.isEmpty() ||
            emailFromPrefs == null || emailFromPrefs.isEmpty()){

            // Both values are replaced together even if only one was missing. With user_email set
            // but user_id empty, the email is also reread from "userEmail", and it becomes "" if
            // that key was never written.
            emailFromPrefs = sharedPreferences.getString("userEmail", "");
            idFromPrefs = sharedPreferences.getString("userId", "");
        }

        userEmail = emailFromPrefs;
        userId = idFromPrefs;

        // Loads tab 0's list up front, because the listener below runs only when a tab becomes
        // selected.
        fetchLoginRecords(userEmail);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i("TAG", "onTabSelected: " + tab.getPosition());

                // Each selection refetches from the server, so switching tabs always shows fresh
                // data.
                if (tab.getPosition() == 0)
                    fetchLoginRecords(userEmail);
                if (tab.getPosition() == 1)
                    fetchWinnings(userId);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.i("TAG", "onTabUnselected: " + tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselection only logs, so tapping the current tab does not refresh it.
                Log.i("TAG", "onTabReselected: " + tab.getPosition());
            }
        });

    }

    /**
     * Called only with userId, so the id in the query string below matches this argument; the
     * params map is only logged.
     */
    private void fetchWinnings(String id) {
        winningRecords.clear();
        Map<String, String> params = new HashMap();

        params.put("id", id);

        progressHelper.showProgress(this);

        Log.d("params", new JSONObject(params).toString());

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                (Request.Method.GET, ApiUrls.winningHistoryUrl+"?id="+userId, null, new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {

                        progressHelper.hideProgress();
                        JSONObject obj;
                        Log.e("response success", response.toString());

                        // A row missing any of the four keys, including the key spelled
                        // "winndingDate", throws JSONException and is skipped; later rows still
                        // load.
                        for (int i = 0; i < response.length(); i++) {

                            try {
                                obj = response.getJSONObject(i);
                                WinningRecord record = new WinningRecord();
                                record.setFirstName(obj.getString("firstName"));
                                record.setWinningDate(obj.getString("winndingDate"));
                                record.setRestaurantName(obj.getString("restaurantName"));
                                record.setWinningMessage(obj.getString("winningMessage"));

                                winningRecords.add(record);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressHelper.hideProgress();
                            }

                        }

                        // A new adapter replaces whatever the list showed, so whichever tab's
                        // response arrives last owns the view.
                        winningAdapter = new WinningHistoryAdapter(QrCodeScanActivity.this, winningRecords);
                        historyRecyclerView.setAdapter(winningAdapter);
                        winningAdapter.notifyDataSetChanged();
                        Log.e("response", response.toString());
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progressHelper.hideProgress();
                        Log.e("error", error.toString());
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();

                        headers.put("Content-Type", "application/json");
                        headers.put("Accept", "application/json");

                        return headers;
                    }
                };
        // 50 s timeout with up to 5 retries; with multiplier 1.0, Volley doubles the timeout on
        // each retry (50 s, 100 s, 200 s and so on).
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 5, 1.0f));

        VolleyRequest.getInstance().addToRequestQueue(jsonArrayRequest, "getRequest");
    }


    private void fetchLoginRecords(String email) {
        loginRecords.clear();
        Map<String, String> params = new HashMap();

        params.put("email", email);

        progressHelper.showProgress(this);

        Log.d("params", new JSONObject(params).toString());

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                (Request.Method.GET, ApiUrls.restaurantHistoryUrl+"?email="+Uri.encode(email), null, new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {

                        progressHelper.hideProgress();
                        JSONObject obj;

                        Log.e("response", response.toString());

                        for (int i = 0; i < response.length(); i++) {

                            try {
                                obj = response.getJSONObject(i);
                                LoginRecord record = new LoginRecord();
                                // Missing keys become "", so a partial row is still listed, unlike
                                // winning rows, which are dropped.
                                record.setLastLoginDate(obj.has("lastLoginDt") ? obj.getString("lastLoginDt") : "");
                                record.setRestaurantName(obj.has("restaurantName") ? obj.getString("restaurantName") : "");
                                record.setUserEmail(obj.has("userEmail") ? obj.getString("userEmail") : "");
                                loginRecords.add(record);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressHelper.hideProgress();
                            }

                        }

                        loginAdapter = new LoginHistoryAdapter(QrCodeScanActivity.this, loginRecords);
                        historyRecyclerView.setAdapter(loginAdapter);
                        loginAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progressHelper.hideProgress();
                        Log.e("error", error.toString());
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();

                        headers.put("Content-Type", "application/json");
                        headers.put("Accept", "application/json");

                        return headers;
                    }
                };
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 5, 1.0f));

        VolleyRequest.getInstance().addToRequestQueue(jsonArrayRequest, "getRequest");
    }


    /**
     * Posts the scanned text with the user's id; the server's reply names the restaurant to claim
     * for.
     */
    public void submitQrCode(String qrCode) {

        Map<String, String> params = new HashMap();
        params.put("qr_code", qrCode);
        params.put("user_id", userId);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.receiveUserQrCodeUrl, new JSONObject(params), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Both keys must be present. If either is missing, the catch shows
                    // server_error and returns, so no claim is made and no success toast appears.
                    restaurantId = (String) response.get("restaurant_id");
                    responseType = (String) response.get("response_type");

                    // The claim request is queued before the response_type toast is shown.
                    claimRestaurantReward(restaurantId, userEmail);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(QrCodeScanActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                Toast.makeText(QrCodeScanActivity.this, responseType, Toast.LENGTH_SHORT).show();
                Log.d("response", response.toString());
                resultNotifier.notifyResult(1);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                error.getMessage();

                // A 404 means the server did not recognise the code. Every other failure,
                // including timeouts where networkResponse is null, shows server_error.
                if (error.networkResponse != null && error.networkResponse.statusCode == 404) {

                    Toast.makeText(QrCodeScanActivity.this, R.string.scan_our_product, Toast.LENGTH_SHORT).show();
                }
                else {

                    Toast.makeText(QrCodeScanActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();

                }
                Log.d("error", error.getMessage() + "");
            }
        });

        // Zero retries, so this POST is sent once and waits up to 50 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0f));
        VolleyRequest.getInstance().addToRequestQueue(jsonObjectRequest, "getRequest");

    }

    /**
     * The only caller passes the userEmail field, so the assignment below leaves it unchanged in
     * practice. No retry policy is set here, so Volley's default applies.
     */
    public void claimRestaurantReward(String restaurant, String userEmail) {

        Map<String, String> params = new HashMap();
        params.put("restaurant_id", restaurant);
        params.put("email", userEmail);

        this.userEmail = userEmail;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.loginQrUrl, new JSONObject(params), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.d("response", response.toString());
                resultNotifier.notifyResult(1);

                // Reloads the login history so the visit just recorded appears in the list.
                fetchLoginRecords(QrCodeScanActivity.this.userEmail);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(QrCodeScanActivity.this, error.toString() + "", Toast.LENGTH_SHORT).show();
                Log.d("error", error.toString());
            }
        });
        VolleyRequest.getInstance().addToRequestQueue(jsonObjectRequest, "getRequest");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // Returns null for request codes not started by the scanner; getContents is null when the
        // scan was cancelled.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if (result != null) {

            if (result.getContents() == null) {
                Toast.makeText(this, R.string.result_not_found, Toast.LENGTH_LONG).show();
            } else {

                Log.d("result", result.getContents());

                submitQrCode(result.getContents());

            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        switch (id) {

            case R.id.iv_qr_code_scan:

                scanner.setOrientationLocked(false);
                scanner.initiateScan();
                break;
            case R.id.tv_rules:

                // Forwards this activity's own extras (user_id, full_name, user_email from
                // sign-in) to the dashboard.
                Intent dashboardIntent = new Intent(this, DashBoardActivity.class).putExtras(getIntent());
                startActivity(dashboardIntent);

                break;

            case R.id.tv_sign_out:
                SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
                // commit writes synchronously, so login is "false" on disk before the sign-in
                // screen starts; fromSignOut makes back on that screen exit the app.
                sharedPreferences.edit().putString("login", "false").commit();
                Intent intent = new Intent(this, SignInActivity.class);
                intent.putExtra("fromSignOut", true);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back sends the task to the background and ends the process instead of returning to a
        // previous screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

}
