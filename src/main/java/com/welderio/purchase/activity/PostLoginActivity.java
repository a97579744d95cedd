/*
 * Tabbed home screen shown after login. Each of the four buttons sets mSelectedState and calls
 * setdefaultFragment, which puts the matching fragment into frag_container and marks only that tab
 * as selected. The four fragments are created once in onCreate and reused on every switch, and the
 * screen opens on the HOME tab. Each switch is pushed onto the back stack, but pressing Back here
 * finishes the activity.
 */
package com.welderio.purchase.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.welderio.purchase.R;
import com.welderio.purchase.fragment.AddOrderFormFragment;
import com.welderio.purchase.fragment.HistoryFragment;
import com.welderio.purchase.fragment.HomeFragment;
import com.welderio.purchase.fragment.SettingFragment;

/**
 * class to hold pages after login
 */
public class PostLoginActivity extends AppCompatActivity implements View.OnClickListener {

    private Button mHistoryTab;
    private Button mPostTab;
    private Button mHome;
    private Button mSettings;
    private Fragment mPostFragment;
    private Fragment mHistoryFragment;
    private Fragment mSettingFragment;
    private Fragment mHomeFragment;

    /**
     * Identifies the active tab; setdefaultFragment reads it to choose both the fragment and the
     * selected button.
     */
    private enum STATE {
        POST_ORDER,
        HISTORY,
        SETTINGS,
        HOME
    }

    /**
     * Starts at HOME, so onCreate first shows the home fragment with the home button selected.
     */
    private STATE mSelectedState = STATE.HOME;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_login_activity);
        mPostTab = (Button) findViewById(R.id.place_order);
        mHistoryTab = (Button) findViewById(R.id.order_history);
        mHome = (Button) findViewById(R.id.home);
        mSettings = (Button) findViewById(R.id.setting);
        mPostTab.setOnClickListener(this);
        mHome.setOnClickListener(this);
        mSettings.setOnClickListener(this);
        mHistoryTab.setOnClickListener(this);
        // Each fragment is created once, so switching tabs swaps the same four objects in and out
        // rather than building new ones.
        mPostFragment = new AddOrderFormFragment();
        mHistoryFragment = new HistoryFragment();
        mSettingFragment = new SettingFragment();
        mHomeFragment = new HomeFragment();
        setdefaultFragment();
    }

    private void setdefaultFragment() {
        switch (mSelectedState) {
            case POST_ORDER:
                makeFragmentTransaction(mPostFragment);
                mPostTab.setSelected(true);
                mHistoryTab.setSelected(false);
                mHome.setSelected(false);
                mSettings.setSelected(false);
                break;
            case HISTORY:
                makeFragmentTransaction(mHistoryFragment);
                mPostTab.setSelected(false);
                mHistoryTab.setSelected(true);
                mHome.setSelected(false);
                mSettings.setSelected(false);
                break;
            case SETTINGS:
                makeFragmentTransaction(mSettingFragment);
                mPostTab.setSelected(false);
                mHistoryTab.setSelected(false);
                mHome.setSelected(false);
                mSettings.setSelected(true);
                break;
            // HOME has no break and falls into default, which does nothing more.
            case HOME:
                makeFragmentTransaction(mHomeFragment);

                mPostTab.setSelected(false);
                mHistoryTab.setSelected(false);
                mHome.setSelected(true);
                mSettings.setSelected(false);

            default:
                break;
        }

    }


    /**
     * Replace swaps whatever is in frag_container for the given fragment. The back-stack entry is
     * named by the fragment's class, for example "HomeFragment".
     */
    private void makeFragmentTransaction(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.frag_container, fragment);
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home:
                mSelectedState = STATE.HOME;
                setdefaultFragment();
                break;

            case R.id.order_history:
                mSelectedState = STATE.HISTORY;
                setdefaultFragment();
                break;
            case R.id.place_order:
                mSelectedState = STATE.POST_ORDER;
                setdefaultFragment();
                break;
            case R.id.setting:
                mSelectedState = STATE.SETTINGS;
                setdefaultFragment();
                break;
            // Any other view id redraws the current tab unchanged.
            default:
                setdefaultFragment();
                break;

        }
    }

    /**
     * After the default handling runs, finish closes the activity even if fragment transactions
     * remain on the back stack, so Back leaves the post-login screen at once.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
