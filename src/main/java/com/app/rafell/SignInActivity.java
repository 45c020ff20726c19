/*
 * Signs a user in against the server and routes them onward. The button validates the fields, then
 * attemptSignIn posts the credentials. On success it stores login, user_email and user_id in
 * "MyPref", subscribes to a per-user push topic, and opens either Congrats_activity or
 * QrCodeScanActivity before finishing. The QR image starts a scan whose result returns through
 * onActivityResult to handleQrCode, which checks the code with the server without any user id. The
 * fromSignOut extra read from the launching intent decides whether back exits the app.
 */
package com.app.rafell;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.rafell.model.ResultNotifier;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends Activity {

    private EditText emailInput;
    private EditText passwordInput;
    private ImageView qrCodeImage;
    private IntentIntegrator scanner;
    ResultNotifier resultNotifier;
    private String restaurantId = null;
    private Boolean fromSignOut;
    /**
     * Public static flag, reset to false every time this screen is created.
     */
    public static Boolean signInActive = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        signInActive = false;

        getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        // True only when QrCodeScanActivity's sign-out started this screen; defaults to false
        // otherwise.
        fromSignOut = getIntent().getBooleanExtra("fromSignOut", false);

        Button signInButton = findViewById(R.id.login);
        TextView signUp = findViewById(R.id.sign_up_please);
        resultNotifier = new ResultNotifier();
        emailInput = findViewById(R.id.first_name);
        passwordInput = findViewById(R.id.password);
        qrCodeImage = findViewById(R.id.qr_code);
        scanner = new IntentIntegrator(this);

        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-up replaces this screen, since finish removes it from the back stack.
                Intent intent = new Intent(SignInActivity.this, SignUpActivity.class);
                startActivity(intent);
                finish();
            }
        });
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed but the password is not, so a password made only of spaces
                // passes this check and is sent as typed.
                if (emailInput.getText().toString().trim().isEmpty() || passwordInput.getText().toString().isEmpty()) {

                    Toast.makeText(SignInActivity.this, "All fields are mandatory to sign In", Toast.LENGTH_SHORT).show();
                }
                else if(!isValidEmail(emailInput.getText().toString().trim())) {

                    Toast.makeText(SignInActivity.this, "email format is invalid", Toast.LENGTH_SHORT).show();
                }
                else {

                    attemptSignIn();
                }
            }
        });

        qrCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanner.setOrientationLocked(false);
                scanner.initiateScan();
            }
        });
    }

    /**
     * Requires a full match against Android's EMAIL_ADDRESS pattern; null is rejected before
     * matching.
     */
    private boolean isValidEmail(String email) {
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    public void attemptSignIn() {

        Map<String, String> params = new HashMap();
        params.put("email", emailInput.getText().toString().trim());
        params.put("password", passwordInput.getText().toString());

        final ProgressDialog progressBarDialog = new ProgressDialog(SignInActivity.this);
        progressBarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBarDialog.setMessage("Loading...");

        if (!progressBarDialog.isShowing()) {
            progressBarDialog.show();
        }


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.loginUserUrl, new JSONObject(params), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                progressBarDialog.dismiss();
                SharedPreferences sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

                //sign in success
                sharedPreferences.edit().putString("login", "true").apply();

                // user_id is read first, so if it is missing the exception also leaves fullName
                // null; sign-in still proceeds with those nulls.
                String fullName = null, userId = null;

                try {

                    userId = (String) response.get("user_id");
                    fullName = (String) response.get("full_name");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                sharedPreferences.edit().putString("user_email", emailInput.getText().toString().trim()).apply();
                // Android treats putString with null as a removal, so a missing user_id clears the
                // key and QrCodeScanActivity falls back to "userId".
                sharedPreferences.edit().putString("user_id", userId).apply();

                // The topic is the fixed prefix plus the id: id "42" subscribes to "Raffel_42",
                // and a null id gives "Raffel_null".
                FirebaseMessaging.getInstance().subscribeToTopic("Raffel_" + userId);
                Log.d("test", "subscribed with raffle_" + userId);

                Log.d("response", response.toString());

                // The flag is stored as a string and checked with contains; the default "false"
                // leads to the QR screen.
                if (sharedPreferences.getString("ComingFromPushNotification", "false").contains("true")) {

                    startActivity(new Intent(SignInActivity.this, Congrats_activity.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                else {

                    Intent intent = new Intent(SignInActivity.this, QrCodeScanActivity.class);
                    intent.putExtra("user_id", userId);
                    intent.putExtra("full_name", fullName);
                    intent.putExtra("user_email", emailInput.getText().toString().trim());
                    startActivity(intent);

                }
                // Finishing in both branches keeps back on the next screen from returning here.
                finish();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                progressBarDialog.dismiss();
                // Volley reports 401 and 403 responses as AuthFailureError. The generic toast
                // below still shows for every error, including after "bad credentials".
                if(error instanceof AuthFailureError) {

                    Toast.makeText(SignInActivity.this, "bad credentials", Toast.LENGTH_SHORT).show();
                }

                Toast.makeText(SignInActivity.this, error.toString() + "", Toast.LENGTH_SHORT).show();
                Log.d("error", error.toString());
            }
        });
        VolleyRequest.getInstance().addToRequestQueue(jsonObjectRequest, "getRequest");
    }

    /**
     * Sends only the scanned text. The success toast shows before the response is parsed, and a
     * missing restaurant_id leaves restaurantId at its previous value.
     */
    public void handleQrCode(String qrCode) {

        Map<String, String> params = new HashMap();
        params.put("qr_code", qrCode);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.receiveUserQrCodeUrl, new JSONObject(params), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Toast.makeText(SignInActivity.this, "scanned QR code is valid!", Toast.LENGTH_SHORT).show();
                try {

                    restaurantId = (String) response.get("restaurant_id");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.d("response", response.toString());
                resultNotifier.notifyResult(1);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(SignInActivity.this, error.toString() + "", Toast.LENGTH_SHORT).show();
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
                Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
            } else {

                Log.d("result", result.getContents());

                handleQrCode(result.getContents());

            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {

        // After a sign-out, back ends the process instead of returning to whatever remains beneath
        // this screen.
        if (fromSignOut) {
            moveTaskToBack(true);
            System.exit(0);
        }
        else
            super.onBackPressed();

    }
}
