/*
 * Completes phone sign-in. The typed SMS code is combined with the verification id from the
 * launching intent into a Firebase credential. After sign-in succeeds, sendUserDetails posts the
 * phone number and email to the server. It then subscribes to a per-user push topic using the
 * returned user id, stores that id and opens the QR scan screen. The phone number, email and
 * verification id all come from the launching intent's extras.
 */
package com.app.rafell;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneVerifyActivity extends Activity {

    private FirebaseAuth auth;

    private EditText codeInput;

    private Button verifyButton;

    private TextView codeSentView;

    /**
     * Filled from the intent in onCreate; the methods below read the extra again rather than this
     * field.
     */
    public String verificationEmail;


    private void sendUserDetails() {
        Map<String, String> params = new HashMap<String, String>();
        Log.d("cellno", "Check" + getIntent().getStringExtra("verificationNumber"));
        Log.d("email", "Check" + getIntent().getStringExtra("verificationEmail"));
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        // The email is stored under "userEmail" before the request is sent, so it is kept even if
        // the request then fails.
        sharedPreferences.edit().putString("userEmail", getIntent().getStringExtra("verificationEmail")).apply();
        params.put("cellno", getIntent().getStringExtra("verificationNumber"));
        params.put("email", getIntent().getStringExtra("verificationEmail"));

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        Log.d("Params", "" + params);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, ApiUrls.verifyRegCodeUrl, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is dismissed first on both the success path and the error path, so it
                // never stays up after a reply.
                progressDialog.dismiss();
                Log.d("response", response.toString());
                SharedPreferences  sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);

                try {
                    String userId = response.getString("user_id");

                    // The topic is "Raffel_" followed by the id; user id 42 gives "Raffel_42".
                    FirebaseMessaging.getInstance().subscribeToTopic( "Raffel_" + userId);

                    Log.d("test","subscribed with " + "raffle_" + userId);

                    sharedPreferences.edit().putString("userId", userId).apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Finishing here keeps back from returning to code entry.
                Intent intent = new Intent(PhoneVerifyActivity.this, QrCodeScanActivity.class);
                startActivity(intent);
                finish();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                Toast.makeText(PhoneVerifyActivity.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
                Log.d("error", error.toString());
            }
        });
        // Each attempt times out after 50000 ms, with up to 5 retries. With Volley's default
        // policy, a multiplier of 1 doubles the timeout on each retry (50 s, 100 s, 200 s, ...),
        // so the dialog can stay up for a long time.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(50000, 5, 1f));
        VolleyRequest.getInstance().addToRequestQueue(jsonObjReq, "getRequest");

    }


    private void signInWithCredential(PhoneAuthCredential credential) {
        auth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    Log.d("TAG", "signInWithCredential:success");
                    task.getResult().getUser();
                    // The server registration starts only after Firebase sign-in has succeeded.
                    sendUserDetails();
                } else {
                    // Sign in failed
                    Log.w("TAG", "signInWithCredential:failure",
                            task.getException());
                    // Only invalid-credential failures show a message. All other failures are just logged.
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        Toast.makeText(PhoneVerifyActivity.this, "Invalid OTP ! Please enter correct OTP", Toast.LENGTH_SHORT).show();

                        // The verification code entered was invalid
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verify);
        auth = FirebaseAuth.getInstance();
        verificationEmail = this.getIntent().getStringExtra("verificationEmail");

        codeInput = findViewById(R.id.verif_code);
        verifyButton = findViewById(R.id.verify_code);
        codeSentView = findViewById(R.id.code_sent_to);

        // Appends the number to the label's layout text; a missing extra appends the text "null".
        codeSentView.setText(codeSentView.getText().toString()+getIntent().getStringExtra("verificationNumber"));

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so a code of only spaces counts as empty and shows the
                // toast instead.
                if (!codeInput.getText().toString().trim().isEmpty()) {
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(getIntent().getStringExtra("mVerificationId"), codeInput.getText().toString().trim());
                    signInWithCredential(credential);
                } else {
                    Toast.makeText(PhoneVerifyActivity.this, "must enter verification code", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
