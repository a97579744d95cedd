/*
 * Each test drives LoginActivity, or the screens it opens, under Robolectric against the shared
 * backend, and checks toasts, snackbars, started intents and cached values. Local validation is
 * checked right after a click, because its toasts appear synchronously. Anything that needs a
 * server reply waits with waitFor.
 */
package com.welderio.purchase.activity;

import static com.welderio.purchase.TestBackend.registerUser;
import static com.welderio.purchase.TestBackend.textOf;
import static com.welderio.purchase.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welderio.purchase.R;
import com.welderio.purchase.TestBackend;
import com.welderio.purchase.utils.DataCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Launch, sign in, register and reset password, from LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void startBackend() throws Exception {
        // Starting the server before each test means the app's first request finds it listening.
        TestBackend.server();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String snackbar(Activity activity) {
        // Returns null until a snackbar is shown, which makes it usable as a waitFor condition.
        return textOf(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
    }

    private static Intent nextActivity(Activity activity) {
        // Robolectric removes the intent it returns, so a second call sees the next intent or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchShowsConnectivityAndStoredUserSkipsLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("You are connected to Internet", ShadowToast.getTextOfLatestToast());
        assertNull(nextActivity(login));

        // With no stored user id the first launch starts nothing. After storing "7", the second
        // launch opens PostLoginActivity and finishes itself.
        DataCacheManager.getInstance(RuntimeEnvironment.getApplication()).storeData("user_id", "7");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(PostLoginActivity.class.getName(), nextActivity(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void signInStoresUserAndOpensPostLogin() throws Exception {
        String email = registerUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, email);
        type(login, R.id.password, "secret");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // Finishing shows that the sign-in reply has been handled.
        waitFor(() -> login.isFinishing());
        assertEquals(PostLoginActivity.class.getName(), nextActivity(login).getComponent().getClassName());
        assertNotNull(DataCacheManager.getInstance(login).getData("user_id"));
    }

    @Test
    public void signInRefusalsAndEmptyFields() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clicking with both fields empty is refused before any request is made.
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals("Please Enter Valid Email and Password", ShadowToast.getTextOfLatestToast());

        type(login, R.id.email, registerUser());
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // A wrong password reaches the server and comes back as a snackbar, and no id is cached.
        waitFor(() -> snackbar(login) != null);
        assertEquals("Invalid user name or password", snackbar(login));
        assertNull(DataCacheManager.getInstance(login).getData("user_id"));
    }

    private static RegistrationActivity fillRegistration(String email, String password, String confirm) {
        RegistrationActivity register = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // The username is the part of the email before '@'.
        type(register, R.id.register_username, email.substring(0, email.indexOf('@')));
        type(register, R.id.register_email, email);
        type(register, R.id.register_password, password);
        type(register, R.id.register_confirm_password, confirm);
        type(register, R.id.country_code, "+1");
        type(register, R.id.register_mobile_no, "5550100");
        type(register, R.id.register_address, "Main St");
        // The activity is returned without waiting, so each caller picks its own wait: finishing,
        // a snackbar or a toast.
        register.findViewById(R.id.btn_register).performClick();
        return register;
    }

    @Test
    public void registrationOpensLoginAndRefusesDuplicate() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.email_sign_up_button).performClick();
        assertEquals(RegistrationActivity.class.getName(), nextActivity(login).getComponent().getClassName());

        // nanoTime makes the email new on each run against a server that keeps earlier users for
        // the whole JVM.
        String email = "r" + System.nanoTime() + "@example.com";
        RegistrationActivity register = fillRegistration(email, "pw", "pw");
        waitFor(() -> register.isFinishing());
        assertEquals("User registered successfully", ShadowToast.getTextOfLatestToast());
        // Success shows the toast, finishes registration and starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextActivity(register).getComponent().getClassName());

        RegistrationActivity duplicate = fillRegistration(email, "pw", "pw");
        waitFor(() -> snackbar(duplicate) != null);
        assertEquals("User name or email is already registered", snackbar(duplicate));
    }

    @Test
    public void registrationValidation() {
        // Each case builds a new activity with one invalid input while the other fields stay
        // valid, and reads its toast at once.
        fillRegistration("a@example.com", "pw", "other");
        assertEquals("Password and Confirm Password donot match", ShadowToast.getTextOfLatestToast());
        fillRegistration("a@bad", "pw", "pw");
        assertEquals("Please enter valid email id", ShadowToast.getTextOfLatestToast());
        fillRegistration("a@example.com", "", "");
        assertEquals("Please Enter data in all the fields", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetPasswordFromForgotLink() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password).performClick();
        Intent intent = nextActivity(login);
        assertEquals(ResetPasswordActivity.class.getName(), intent.getComponent().getClassName());

        String email = registerUser();
        // The reset screen is built from the intent that the forgot-password link started.
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        type(reset, R.id.enter_registered_email_id, email);
        reset.findViewById(R.id.btn_reset_password).performClick();
        waitFor(() -> ("Your password has been sent to " + email).equals(ShadowToast.getTextOfLatestToast()));
        // A successful reset also caches the email under "user_email".
        assertEquals(email, DataCacheManager.getInstance(reset).getData("user_email"));

        type(reset, R.id.enter_registered_email_id, "nobody@example.com");
        reset.findViewById(R.id.btn_reset_password).performClick();
        // Waits on the exact text, since the earlier success toast would otherwise still be the
        // latest.
        waitFor(() -> "Please Enter Your Register Email Id".equals(ShadowToast.getTextOfLatestToast()));
    }
}
