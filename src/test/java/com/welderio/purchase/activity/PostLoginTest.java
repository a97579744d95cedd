/*
 * Drives PostLoginActivity under Robolectric with a signed-in user. One test clicks each bottom
 * tab in turn and checks which fragment is visible and which tab is selected. The other walks the
 * Settings screen through sending an OTP, having a wrong code refused, having the issued code
 * accepted, and signing out. Both tests start from open(), and the OTP test reads the expected
 * code back from TestBackend's server.
 */
package com.welderio.purchase.activity;

import static com.welderio.purchase.TestBackend.registerUser;
import static com.welderio.purchase.TestBackend.signedInUser;
import static com.welderio.purchase.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welderio.purchase.R;
import com.welderio.purchase.TestBackend;
import com.welderio.purchase.fragment.AddOrderFormFragment;
import com.welderio.purchase.fragment.HistoryFragment;
import com.welderio.purchase.fragment.HomeFragment;
import com.welderio.purchase.fragment.SettingFragment;
import com.welderio.purchase.utils.DataCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The tabs after sign-in, and the Settings actions. */
@RunWith(RobolectricTestRunner.class)
public class PostLoginTest {

    /**
     * signedInUser() runs before the activity is built, so the sign-in state it prepares is
     * already in place when setup() takes the activity through create, start and resume.
     */
    static PostLoginActivity open() throws Exception {
        signedInUser();
        return Robolectric.buildActivity(PostLoginActivity.class).setup().get();
    }

    /**
     * Returns the first fragment of the given type that the support manager lists and that is
     * visible, or null if there is none. A fragment that is still listed but was swapped out fails
     * isVisible and is skipped.
     */
    static Fragment shown(PostLoginActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment) && fragment.isVisible())
                return fragment;
        return null;
    }

    @Test
    public void tabsSwitchFragmentAndMarkSelection() throws Exception {
        PostLoginActivity activity = open();
        assertTrue(shown(activity, HomeFragment.class) != null);
        assertTrue(activity.findViewById(R.id.home).isSelected());
        // tabs and fragments are parallel arrays: clicking tabs[i] must show fragments[i]. Home
        // comes last, so the loop also checks switching back to the starting tab.
        int[] tabs = {R.id.order_history, R.id.place_order, R.id.setting, R.id.home};
        Class<?>[] fragments = {HistoryFragment.class, AddOrderFormFragment.class, SettingFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Idling the main looper lets the fragment transaction posted by the click commit
            // before the checks run.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(shown(activity, fragments[i].asSubclass(Fragment.class)) != null);
            // Exactly one child in frag_container shows the old fragment's view was replaced
            // rather than stacked under the new one.
            assertEquals(1, ((ViewGroup) activity.findViewById(R.id.frag_container)).getChildCount());
            // Only the tab just clicked reads as selected. For example, at i = 1 only place_order
            // is true.
            for (int tab : tabs)
                assertEquals(tab == tabs[i], activity.findViewById(tab).isSelected());
        }
    }

    @Test
    public void settingsSendVerifyOtpAndSignOut() throws Exception {
        PostLoginActivity activity = open();
        activity.findViewById(R.id.setting).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String email = registerUser();
        ((EditText) activity.findViewById(R.id.registered_email)).setText(email);
        activity.findViewById(R.id.btn_send_otp).performClick();
        // The send request's outcome surfaces as a toast, so the test waits on the toast text
        // instead of asserting right after the click.
        waitFor(() -> ("OTP sent to " + email).equals(ShadowToast.getTextOfLatestToast()));
        // Sending the OTP also caches the entered email under "user_email".
        assertEquals(email, DataCacheManager.getInstance(activity).getData("user_email"));

        EditText otp = activity.findViewById(R.id.enter_otp);
        // Prefixing "x" to the issued code gives a value that cannot equal it, so this
        // verification must be refused.
        otp.setText("x" + TestBackend.server().issuedOtp(email));
        activity.findViewById(R.id.btn_verify_otp).performClick();
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));

        otp.setText(TestBackend.server().issuedOtp(email));
        activity.findViewById(R.id.btn_verify_otp).performClick();
        waitFor(() -> "OTP verified".equals(ShadowToast.getTextOfLatestToast()));
        // A successful verification clears the OTP field.
        assertEquals("", otp.getText().toString());

        activity.findViewById(R.id.btn_signout).performClick();
        // Signing out finishes this activity and starts LoginActivity. It also removes the cached
        // user_id and leaves a cached user_email that no longer matches the registered one.
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(DataCacheManager.getInstance(activity).getData("user_id"));
        assertFalse(email.equals(DataCacheManager.getInstance(activity).getData("user_email")));
    }
}
