/*
 * Settings screen that lets a user request a one-time code for an email address, submit that code,
 * and sign out. Clicks go through onClick, which shows the shared progress dialog and starts an
 * APIServices call with a NetworkManager built around this fragment, so replies come back to
 * onSuccess or onError, which dismiss the dialog. A successful GenericResponseBean reply stores
 * the typed email under "user_email" in DataCacheManager. OTP submission later reads the email
 * back from there, so an earlier reply must have stored it.
 */
package com.welderio.purchase.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welderio.purchase.APIServices;
import com.welderio.purchase.NetworkManager;
import com.welderio.purchase.NetworkResponseHandler;
import com.welderio.purchase.R;
import com.welderio.purchase.activity.LoginActivity;
import com.welderio.purchase.bean.GenericResponseBean;
import com.welderio.purchase.bean.OtpResponseBean;
import com.welderio.purchase.utils.DataCacheManager;
import com.welderio.purchase.utils.TouchSupressListner;

import retrofit.RestAdapter;

public class SettingFragment extends Fragment implements NetworkResponseHandler, View.OnClickListener {

    private View mParentView;
    private Button mbtn_send_otp, mbtn_verify_otp, mbtn_signout;
    private EditText mregistered_email, menter_otp;
    private String mEmailCache;
    ProgressDialog pd;
    private TrackerDialogFragment.OtpHandler actionRunnable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.setting_fragment, container, false);
        // The root view consumes all touches so taps do not fall through to views beneath this
        // fragment's layout.
        mParentView.setOnTouchListener(new TouchSupressListner());
        initialisation();
        return mParentView;
    }

    private void initialisation() {
        mbtn_send_otp = (Button) mParentView.findViewById(R.id.btn_send_otp);
        mbtn_verify_otp = (Button) mParentView.findViewById(R.id.btn_verify_otp);
        mbtn_signout = (Button) mParentView.findViewById(R.id.btn_signout);
        mregistered_email = (EditText) mParentView.findViewById(R.id.registered_email);
        menter_otp = (EditText) mParentView.findViewById(R.id.enter_otp);

        mbtn_send_otp.setOnClickListener(this);
        mbtn_verify_otp.setOnClickListener(this);
        mbtn_signout.setOnClickListener(this);

        // One dialog is created each time the view is built and reused for every request;
        // onSuccess and onError both dismiss it.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading..");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(Object responseBean) {

        if (responseBean instanceof OtpResponseBean) {
            // Success is a case-insensitive match of the status string against "200"; any other
            // status shows the server's message instead.
            if (((OtpResponseBean) responseBean).getStatus().equalsIgnoreCase("200")) {
                Toast.makeText(getContext(), "" + ((OtpResponseBean) responseBean).getStatus_message(), Toast.LENGTH_LONG).show();
                // Clears the code field once the server accepts it, so the next attempt starts
                // empty.
                menter_otp.setText("");
            } else {
                showMessage(((OtpResponseBean) responseBean).getStatus_message());
            }
        } else if (responseBean instanceof GenericResponseBean) {
            if (((GenericResponseBean) responseBean).getStatus().equalsIgnoreCase("200")) {
                Toast.makeText(getContext(), "" + ((GenericResponseBean) responseBean).getStatus_message(), Toast.LENGTH_LONG).show();
                // Saves the email currently in the field, not necessarily the one sent, so editing
                // the field before the reply arrives changes what is stored; onOtpSubmit reads
                // this same key.
                DataCacheManager.getInstance(getActivity()).storeData("user_email", "" + mregistered_email.getText().toString());
            } else {
                showMessage(((GenericResponseBean) responseBean).getStatus_message());
            }
        }

        if (pd.isShowing())
            pd.dismiss();
    }

    @Override
    public void onError(Object errorBean) {
        // Every failure shows the same text, whichever request caused it.
        showMessage("OTP error");
        if (pd != null && pd.isShowing())
            pd.dismiss();
    }

    private void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_send_otp:
                pd.show();
                registerUserWithOtp();
                break;
            case R.id.btn_signout:
                signOut();
                break;
            case R.id.btn_verify_otp:

                pd.show();
                onOtpSubmit();

                break;
        }
    }

    private void signOut() {

        // Wipes all cached data, including the stored email, before handing control back to
        // LoginActivity.
        DataCacheManager.getInstance(getContext()).clearAllData();
        getActivity().finish();
        pd.show();
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
        pd.dismiss();
    }

    private void onOtpSubmit() {

        // Sends the email cached by an earlier successful reply rather than the field's current
        // text, paired with the typed code.
        mEmailCache = DataCacheManager.getInstance(getActivity()).getData("user_email");
        NetworkManager networkManager = new NetworkManager(this);
        RestAdapter adapter = networkManager.getBaseAdapter(getActivity());
        APIServices services = adapter.create(APIServices.class);
        // The NetworkManager is the callback, and it was built with this fragment, so the reply is
        // delivered to onSuccess or onError here.
        services.submitOtp(mEmailCache, menter_otp.getText().toString(), networkManager);
    }

    private void registerUserWithOtp() {

        NetworkManager networkManager = new NetworkManager(this);
        RestAdapter adapter = networkManager.getBaseAdapter(getActivity());
        APIServices services = adapter.create(APIServices.class);
        services.requestOtp(mregistered_email.getText().toString(), networkManager);
    }

    public void setCallBack(TrackerDialogFragment.OtpHandler actionRunnable) {
        this.actionRunnable = actionRunnable;
    }
}
