/*
 * Password reset screen: tapping the reset button posts the entered email to the resetPassword
 * endpoint, with a NetworkManager built around this activity as the callback. On a "200" status
 * the server's message is toasted and the email is cached under user_email. Any other status, or
 * any error, asks the user for a registered email.
 */
package com.welderio.purchase.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welderio.purchase.APIServices;
import com.welderio.purchase.NetworkManager;
import com.welderio.purchase.NetworkResponseHandler;
import com.welderio.purchase.R;
import com.welderio.purchase.bean.ResetPasswordBean;
import com.welderio.purchase.utils.DataCacheManager;

import retrofit.RestAdapter;

/**
 * Activity to handle reset password operation.
 */
public class ResetPasswordActivity extends AppCompatActivity implements View.OnClickListener, NetworkResponseHandler {

    EditText menter_registeredEmailId;
    Button mresetPassword;
    ProgressDialog pd;
    private String mEmailCache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password_fragment);
        initialisation();
    }

    private void initialisation() {
        mresetPassword = (Button) findViewById(R.id.btn_reset_password);
        menter_registeredEmailId = (EditText) findViewById(R.id.enter_registered_email_id);

        mresetPassword.setOnClickListener(this);

        pd = new ProgressDialog(getApplication());
        pd.setMessage("Loading..");
    }

    @Override
    public void onClick(View v) {
        ResetPassword();

    }

    /**
     * The email is sent as typed, without trimming.
     */
    private void ResetPassword() {


        NetworkManager networkManager = new NetworkManager(this);
        RestAdapter adapter = networkManager.getBaseAdapter(getApplication());
        APIServices service = adapter.create(APIServices.class);
        service.resetPassword(menter_registeredEmailId.getText().toString(), networkManager);
    }

    @Override
    public void onSuccess(Object responseBean) {
        if (responseBean instanceof ResetPasswordBean)
        {
            // Here the status is a string, compared with "200" ignoring case, unlike the integer
            // status in the login and signup beans.
            if (((ResetPasswordBean) responseBean).getStatus().equalsIgnoreCase("200"))
            {
                Toast.makeText(getBaseContext(), "" + ((ResetPasswordBean) responseBean).getStatus_message(), Toast.LENGTH_LONG).show();
                // The address is cached under user_email, a key separate from the user_id key that
                // the login check reads.
                DataCacheManager.getInstance(getBaseContext()).storeData("user_email", "" + menter_registeredEmailId.getText().toString());
            }
            else
            {
                showMessage("Please Enter Your Register Email Id");
            }
        }

        if (pd.isShowing())
            pd.dismiss();
    }

    private void showMessage(String message) {
        Toast.makeText(getApplication(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(Object errorBean) {
        // Every error gets the same message, whatever its type.
        showMessage("Email Send Error Please Enter Registered Email");
        if (pd!=null && pd.isShowing())
            pd.dismiss();
    }
}
