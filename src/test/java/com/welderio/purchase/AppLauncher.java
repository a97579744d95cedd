/*
 * Without an email property it only prints the login screen; with one it fills the form, signs in
 * and prints whichever screen results. The dump walks the view tree and shows each visible text
 * view, adding its hint when the text is empty, along with the latest toast.
 */
package com.welderio.purchase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welderio.purchase.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The Android host's part only: starts the app at its launcher activity under Robolectric against
 * the backend that base_url names, and prints what the screen shows. Run with
 * mvn test -Dtest=AppLauncher [-Demail=... -Dpassword=...].
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        print(screen);
        String email = System.getProperty("email");
        // No email property means no sign-in. The password defaults to empty.
        if (email == null)
            return;
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.password)).setText(System.getProperty("password", ""));
        screen.findViewById(R.id.email_sign_in_button).performClick();
        Activity login = screen;
        // The reply arrives on another thread, so this runs the looper until the login screen
        // either finishes or shows a snackbar.
        TestBackend.waitFor(() -> login.isFinishing() || TestBackend.textOf(login.getWindow().getDecorView(),
                android.support.design.R.id.snackbar_text) != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        // No started activity means sign-in was refused, so the login screen and its snackbar are
        // printed instead.
        if (next == null) {
            print(login);
            return;
        }
        // The next screen is rebuilt by class name from the intent the login screen started.
        Activity postLogin = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Gives that screen's own requests a second to answer, then runs the main looper so their
        // callbacks update the views.
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        print(postLogin);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " (toast: " + ShadowToast.getTextOfLatestToast() + ")");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Returning here also skips the whole subtree of any view that is not visible.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + ": " + text.getText()
                    + (text.getText().length() == 0 && text.getHint() != null ? "[" + text.getHint() + "]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
