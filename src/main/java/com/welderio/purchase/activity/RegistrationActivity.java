/*
 * Registration form. Its only click listener is on the register button, and a click validates
 * every field. If all checks pass, the data is posted to the signupUser endpoint with a
 * NetworkManager built around this activity as the callback. The reply arrives in onSuccess or
 * onError. Status 200 shows a toast, opens LoginActivity and closes this screen, while status 500
 * shows the server's message in a snackbar.
 */
package com.welderio.purchase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welderio.purchase.APIServices;
import com.welderio.purchase.NetworkManager;
import com.welderio.purchase.NetworkResponseHandler;
import com.welderio.purchase.R;
import com.welderio.purchase.bean.SignupRequestBean;
import com.welderio.purchase.utils.Utils;

import retrofit.RestAdapter;

public class RegistrationActivity extends AppCompatActivity implements NetworkResponseHandler, View.OnClickListener {

    private EditText mregister_username;
    private EditText mregister_email;
    private EditText mregister_password;
    private EditText mregister_confirm_password;
    private EditText mregister_mobile_no;
    private EditText mregister_address;
    private Button mbtn_register;
    private LinearLayout mParentView;
    private EditText mCountryCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initialisation();
    }


    private void initialisation() {
        mregister_username = (EditText) findViewById(R.id.register_username);
        mregister_email = (EditText) findViewById(R.id.register_email);
        mregister_password = (EditText) findViewById(R.id.register_password);
        mregister_confirm_password = (EditText) findViewById(R.id.register_confirm_password);
        mregister_mobile_no = (EditText) findViewById(R.id.register_mobile_no);
        mregister_address = (EditText) findViewById(R.id.register_address);
        mbtn_register = (Button) findViewById(R.id.btn_register);
        mParentView = (LinearLayout) findViewById(R.id.parent_view);
        mCountryCode = (EditText)findViewById(R.id.country_code);
        mbtn_register.setOnClickListener(this);

    }

    /**
     * No view id check is needed, because only the register button has this listener.
     */
    @Override
    public void onClick(View v) {
        if (validateInputs())
        {
            signUpUser();
        }
    }


    /**
     * Returns true only when every field is filled, the two passwords match exactly, and the email
     * passes Utils.isValidEmail. The checks run in that order, and only the first failing one
     * shows a message.
     */
    private boolean validateInputs() {
        // The raw text is tested without trimming, so a field holding only spaces counts as
        // filled.
        if (TextUtils.isEmpty(mregister_username.getText()) ||
                TextUtils.isEmpty(mregister_address.getText()) ||
                TextUtils.isEmpty(mregister_email.getText()) ||
                TextUtils.isEmpty(mregister_mobile_no.getText()) ||
                TextUtils.isEmpty(mCountryCode.getText()) ||
                TextUtils.isEmpty(mregister_confirm_password.getText()) ||
                TextUtils.isEmpty(mregister_password.getText()) )
        {
            showMessage("Please Enter data in all the fields");
        }
        else if (!mregister_confirm_password.getText().toString().equals(mregister_password.getText().toString()))
        {
            showMessage("Password and Confirm Password donot match");
        }
        else if (!Utils.isValidEmail(mregister_email.getText()))
        {
            showMessage("Please enter valid email id");
        }
        else
            return true;

        return false;
    }

    private void signUpUser() {
        NetworkManager networkManager = new NetworkManager(this);
        RestAdapter adapter = networkManager.getBaseAdapter(getApplication());
        APIServices service = adapter.create(APIServices.class);
        // The mobile number is sent as the country code and number joined with no separator, so
        // "+91" and "9876543210" become "+919876543210". No progress dialog is shown for this
        // call.
        service.signupUser(mregister_username.getText().toString(),
                mregister_email.getText().toString(),
                mregister_password.getText().toString(),
                mCountryCode.getText().toString() + mregister_mobile_no.getText().toString(),
                mregister_address.getText().toString(),
                networkManager);
    }

    @Override
    public void onSuccess(Object response) {
        if (response instanceof SignupRequestBean)
        {
            SignupRequestBean bean = (SignupRequestBean)response;
            // Only 200 and 500 are handled; any other status leaves the form as it is, with no
            // message.
            if (bean.getStatus()==200)
            {
                Toast.makeText(getApplicationContext(), "User registered successfully", Toast.LENGTH_LONG).show();

                // A new LoginActivity is started and this one finished, so the user signs in next
                // with the new account.
                Intent i = new Intent(this,LoginActivity.class);
                startActivity(i);
                finish();
            }
            else if (bean.getStatus()==500)
            {
                Utils.showSnackBar(mParentView, bean.getStatus_message());
            }
        }
    }

    @Override
    public void onError(Object errorBean) {
        // An error carrying a SignupRequestBean shows the server's text; any other error object
        // gets a generic toast.
        if (errorBean instanceof SignupRequestBean)
        {
            SignupRequestBean bean = (SignupRequestBean)errorBean;
            Utils.showSnackBar(mParentView, bean.getStatus_message());
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Registration Failure", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a long toast on the application context, and every validation failure uses it.
     */
    private void showMessage(String message)
    {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
