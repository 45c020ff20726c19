/*
 * Collects sign-up details, checks them locally and posts them to the server; on success it starts
 * Firebase phone verification for the entered number. A text watcher keeps the phone field in a
 * "+1 123 456-7890" shape while the user types. The verification callbacks are built in onCreate
 * and are used by every verification that registerUser's success handler starts. When the code is
 * sent, they open PhoneVerifyActivity with the verification ID, the number with separators
 * removed, and the email.
 */
package com.app.rafell;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SignUpActivity extends Activity implements View.OnClickListener {

    private Button signUpButton;
    private EditText phoneField, firstNameField, lastNameField, emailField, passwordField;
    private boolean codeSent;
    /**
     * Length of the phone text after the last formatting pass; comparing against it lets the
     * watcher tell deletions from additions.
     */
    private int lastPhoneLength;
    private Timer resendTimer;

    private FirebaseAuth firebaseAuth;

    private String verificationId;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks;
    private PhoneAuthProvider.ForceResendingToken resendToken;

    private void startPhoneVerification(String phoneNumber) {
        // Asks Firebase to send a code with a 60 second timeout; passing the activity ties the
        // callbacks to its lifecycle, and the results arrive in verificationCallbacks.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, this, verificationCallbacks);
    }

    public void startResendTimer() {

        // Each call makes a new Timer that ticks every 1000 ms starting now. It counts down from
        // 60 and cancels itself on about the 61st tick, once the count reaches zero.
        resendTimer = new Timer();
        resendTimer.schedule(new TimerTask() {
            int secondsLeft = 60;

            @Override
            public void run() {
                // Runs on the Timer's own thread, so any work that touches the UI is posted with
                // runOnUiThread.
                if (secondsLeft <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resendTimer.cancel();
                        }
                    });
                } else {
                    secondsLeft--;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                }
            }
        }, 0, 1000);
    }


    public void registerUser(final HashMap<String, String> jsonObject) {
        // A new dialog is made on each call, so it is never already showing and is always
        // displayed; both response paths dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
        // The field map becomes the JSON request body, and Volley calls the listeners on the main
        // thread.
        JsonObjectRequest registerRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.saveUserInfoUrl, new JSONObject(jsonObject),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        // Verification uses the phone text with dashes removed but spaces kept,
                        // e.g. "+1 123 456-7890" becomes "+1 123 4567890".
                        startPhoneVerification(phoneField.getText().toString().replaceAll("-","").trim());
                        codeSent = false;
                        startResendTimer();

                        Log.d("response", response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(SignUpActivity.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
                Log.d("error", error.toString());
            }
        });
        // Queued on the application-wide queue under the tag "getRequest", which lets requests
        // with that tag be cancelled as a group.
        VolleyRequest.getInstance().addToRequestQueue(registerRequest, "getRequest");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_in_please:
                startActivity(new Intent(this, SignInActivity.class));
                finish();
                break;
            case R.id.sign_up:
                // Checks run in order: all five fields filled, then phone length, then email
                // format. The first check that fails shows its own toast and nothing is sent.
                if (!firstNameField.getText().toString().isEmpty() && !lastNameField.getText().toString().isEmpty() &&
                        !emailField.getText().toString().isEmpty() && !passwordField.getText().toString().isEmpty() && !phoneField.getText().toString().isEmpty()) {
                    // Counts digits only, so the "+1" prefix plus a 10 digit number, e.g. "+1 123
                    // 456-7890", gives exactly the 11 digits needed.
                    if (!phoneField.getText().toString().trim().isEmpty() && phoneField.getText().toString().replaceAll("[^0-9]", "").length()>=11) {
                        if (emailField.getText().toString().trim().matches("[a-zA-Z0-9._-]+@([a-z0-9-]+\\.)+[a-z]+")) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("first_name", firstNameField.getText().toString());
                            hashMap.put("last_name", lastNameField.getText().toString());
                            // The number is sent with dashes and spaces stripped, so "+1 123
                            // 456-7890" becomes "+11234567890".
                            hashMap.put("cellno", phoneField.getText().toString().replaceAll("-","").trim().replaceAll(" ",""));
                            hashMap.put("password", passwordField.getText().toString());
                            hashMap.put("mob", "android");
                            hashMap.put("email", emailField.getText().toString());

                            registerUser(hashMap);

                        } else {
                            Toast.makeText(this, "email format is invalid", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(this, "All fields are mandatory to sign up", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        TextView signInPlease = findViewById(R.id.sign_in_please);
        signUpButton = findViewById(R.id.sign_up);

        phoneField = findViewById(R.id.contact_no);
        firstNameField = findViewById(R.id.first_name);
        lastNameField = findViewById(R.id.last_name);
        emailField = findViewById(R.id.email);
        passwordField = findViewById(R.id.password);


        // Keeps the "+1 " prefix and inserts separators while the number is typed
        phoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Any edit that breaks the prefix, including deleting into it, resets the whole
                // field to "+1 " and moves the cursor to the end, discarding what was typed.
                if (!editable.toString().startsWith("+1 ")) {
                    phoneField.setText("+1 ");
                    Selection.setSelection(phoneField.getText(), phoneField.getText().length());

                }


                // A shorter text means a deletion, so the stored length steps down by one and no
                // separator is inserted; a separator the user deletes therefore does not come
                // back.
                if (lastPhoneLength > phoneField.getText().length()) {
                    lastPhoneLength -= 1;
                    return;
                }

                lastPhoneLength = phoneField.getText().length();

                // Separators go in at fixed lengths. At length 7 a space goes before the fourth
                // digit ("+1 1234" becomes "+1 123 4"); at length 11 a dash goes before the
                // seventh ("+1 123 4567" becomes "+1 123 456-7").
                if (lastPhoneLength == 7 || lastPhoneLength == 11) {
                    String str = phoneField.getText().toString();
                    String delimeter = "";
                    if (lastPhoneLength == 7) {
                        delimeter = (str.charAt(str.length() - 1)) == ' ' ? "" : " ";
                    } else if (lastPhoneLength == 11) {
                        delimeter = (str.charAt(str.length() - 1)) == ' ' ? "" : "-";
                    }
                    // If the user typed the space themselves, the text already has its separator
                    // and is left as it is.
                    if (delimeter.isEmpty()) {
                        return;
                    }
                    str = str.substring(0, lastPhoneLength - 1) + delimeter +
                            str.substring(lastPhoneLength - 1, str.length());
                    // setText fires this watcher again; the nested pass records the new length (8
                    // or 12), which matches neither trigger, so formatting stops there.
                    phoneField.setText(str);
                    phoneField.setSelection(str.length());
                }


            }
        });


        signInPlease.setOnClickListener(this);
        signUpButton.setOnClickListener(this);

        firebaseAuth = FirebaseAuth.getInstance();


        // Built once here and reused by every verification started from registerUser.
        verificationCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                Log.d("TAG", "onVerificationCompleted:" + credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                Log.w("TAG", "onVerificationFailed", e);

                // Invalid credentials get their own message; every other failure, not only rate
                // limiting, shows the too-many-requests text.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    Snackbar.make(findViewById(R.id.parentlayout), "Verification Failed !! Invalid verification Code", Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(findViewById(R.id.parentlayout), "Verification Failed !! Too many request. Try after some time. ", Snackbar.LENGTH_LONG).show();

                }
            }

            @Override
            public void onCodeSent(String verificationId,
                           PhoneAuthProvider.ForceResendingToken token) {
                Log.d("TAG", "onCodeSent:" + verificationId);

                SignUpActivity.this.verificationId = verificationId;
                resendToken = token;
                Intent intent = new Intent(SignUpActivity.this,PhoneVerifyActivity.class);
                intent.putExtra("mVerificationId", SignUpActivity.this.verificationId);
                // Separators are stripped the same way as for the registration's cellno, so both
                // steps use the same form of the number.
                intent.putExtra("verificationNumber", phoneField.getText().toString().replaceAll("-","").trim().replaceAll(" ",""));
                intent.putExtra("verificationEmail", emailField.getText().toString());
                startActivity(intent);
            }
        };
    }

}
