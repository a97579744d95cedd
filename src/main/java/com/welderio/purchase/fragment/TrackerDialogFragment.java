/*
 * A DialogFragment subclass whose only member is OtpHandler, an interface that declares nothing.
 */
package com.welderio.purchase.fragment;

import android.support.v4.app.DialogFragment;

public class TrackerDialogFragment extends DialogFragment {

    public interface OtpHandler {
    }
}
