/*
 * Login screen: on launch it goes straight to PostLoginActivity if a user id is already cached,
 * and otherwise wires up the email and password fields and the sign-in, sign-up and
 * forgot-password controls. Sign-in validates the fields, sends them to the signinUser endpoint
 * with a NetworkManager built around this activity as the callback, and shows a progress dialog.
 * The reply comes back through onSuccess or onError. A status of 200 caches the returned id under
 * the same user_id key that RequestInterceptor reads for its header, then opens the post-login
 * screen.
 */
package com.welderio.purchase.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welderio.purchase.APIServices;
import com.welderio.purchase.NetworkManager;
import com.welderio.purchase.NetworkResponseHandler;
import com.welderio.purchase.R;
import com.welderio.purchase.bean.SigninRequestBean;
import com.welderio.purchase.utils.DataCacheManager;
import com.welderio.purchase.utils.Utils;

import retrofit.RestAdapter;

/**
 * class to do login and signup
 */
public class LoginActivity extends AppCompatActivity implements NetworkResponseHandler, View.OnClickListener {


    EditText mEmail;
    EditText mPassword;
    TextView mForgotPassword;
    private LinearLayout mParentView;
    private Fragment mResetPasswordFragment;
    ProgressDialog pd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The toast is only informational, and startup continues whether or not a network is up.
        checkConnection();
        // A non-empty cached user_id is written only after a login with status 200, so the login
        // form is skipped.
        if (DataCacheManager.getInstance(this).getData("user_id")!=null && DataCacheManager.getInstance(this).getData("user_id").length()>0)
        {
            Intent postLoginIntent = new Intent(this, PostLoginActivity.class);
            startActivity(postLoginIntent);
            finish();
        }
        initialization();
    }


    public void checkConnection() {
        if (isOnline()) {
            Toast.makeText(this, "You are connected to Internet", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A network that is still connecting counts as online, and a null active network counts as
     * offline.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void initialization() {
        mEmail = (EditText) findViewById(R.id.email);
        mPassword = (EditText) findViewById(R.id.password);
        mParentView = (LinearLayout) findViewById(R.id.parent_view);
        mForgotPassword = (TextView) findViewById(R.id.forgot_password);
        mForgotPassword.setOnClickListener(this);
        Button mSignIn = (Button) findViewById(R.id.email_sign_in_button);
        mSignIn.setOnClickListener(this);
        Button mSignUp = (Button) findViewById(R.id.email_sign_up_button);
        mSignUp.setOnClickListener(this);
        pd = new ProgressDialog(this);
        pd.setMessage("Loading..");
        hideSoftKeyBoard();
        setUpForgetPasswordPage();
    }


    private void setUpForgetPasswordPage() {
        ((TextView) mParentView.findViewById(R.id.forgot_password)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
    }


    private SigninRequestBean validateDataToGetBean() {
        SigninRequestBean bean = new SigninRequestBean();
        if (!TextUtils.isEmpty(mEmail.getText().toString().trim()) && !TextUtils.isEmpty(mPassword.getText().toString().trim())) {
            bean.setUser_name(mEmail.getText().toString().trim());
            bean.setUser_password(mPassword.getText().toString().trim());
        } else {
            Toast.makeText(this, "Please Enter Valid Email and Password", Toast.LENGTH_SHORT).show();
            bean = null;
        }
        return bean;

    }


    @Override
    public void onSuccess(Object responseBean) {
        // Reply types other than SigninRequestBean are ignored, apart from closing the dialog
        // below.
        if (responseBean instanceof SigninRequestBean)
        {
            SigninRequestBean bean = (SigninRequestBean)responseBean;
            // The status must equal 200 exactly. Any other code shows the server's message in a
            // snackbar and keeps the user on this screen.
            if (bean.getStatus()==200)
            {
                finish();
                // The id is stored as a string by concatenation, so id 42 becomes "42", which is
                // the form the non-empty checks expect.
                DataCacheManager.getInstance(this).storeData("user_id", "" + bean.getUser_id());
                Intent postLogin = new Intent(this, PostLoginActivity.class);
                startActivity(postLogin);
            }
            else
                {
                Utils.showSnackBar(mParentView, bean.getStatus_message());
                hideSoftKeyBoard();
            }
        }

        // This runs for every reply, matched or not, so the dialog shown by signInUser is closed
        // on any response.
        if (pd!=null && pd.isShowing())
            pd.dismiss();
    }

    @Override
    public void onError(Object errorBean) {
        // An error carrying a SigninRequestBean shows the server's own message; any other error
        // object falls back to a generic text.
        if (errorBean instanceof SigninRequestBean)
        {
            SigninRequestBean bean = (SigninRequestBean)errorBean;
            Utils.showSnackBar(mParentView, bean.getStatus_message());
        }
        else
            {
            Utils.showSnackBar(mParentView, "Login Failed");
            hideSoftKeyBoard();
        }

        if (pd!=null && pd.isShowing())
            pd.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_sign_in_button:
                signInUser();
                break;


            case R.id.email_sign_up_button:
                // Registration opens on top of this screen, so backing out of it returns here.
                Intent i=new Intent(getBaseContext(),RegistrationActivity.class);
                startActivity(i);

                break;


            case R.id.forgot_password:
                Toast.makeText(this, "Ok", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getBaseContext(),ResetPasswordActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }


    }

    private void forgetPassword() {
    }


    /**
     * Adds the fragment to frag_container, or replaces it if it is already added, and records the
     * step on the back stack under the class name so that Back undoes it.
     */
    private void makeFragmentTransaction(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment.isAdded()) {
            transaction.replace(R.id.frag_container, fragment);
        } else {
            transaction.add(R.id.frag_container, fragment);
        }
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
    }




    /**
     * Stops before any request if validation fails. The dialog is shown only after the call is
     * queued, and the callbacks dismiss it.
     */
    private void signInUser() {
        SigninRequestBean bean = validateDataToGetBean();
        if (bean==null)
            return;
        NetworkManager networkManager = new NetworkManager(this);
        RestAdapter adapter = networkManager.getBaseAdapter(getApplication());
        APIServices service = adapter.create(APIServices.class);
        service.signinUser(bean.getUser_name(), bean.getUser_password(), networkManager);
        pd.show();

    }

    /**
     * The keyboard is hidden only when some view has focus, because the window token comes from
     * that view.
     */
    private void hideSoftKeyBoard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
