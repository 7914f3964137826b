/*
 * Shows either the privacy policy or the terms and conditions in a titleless alert dialog with a
 * single Cancel button. newInstance stores the choice in the fragment arguments. onCreateDialog
 * reads it back to pick the text resource, and onStart restyles the Cancel button once the dialog
 * exists.
 */
package com.ralvevex.newapp12653.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralvevex.newapp12653.R;

import timber.log.Timber;

public class TermsAndConditionsFragment extends DialogFragment {

    public static final String TAG = "TermsAndConditionsFragment";

    /**
     * Argument key for the boolean that picks the privacy policy text over the terms text.
     */
    private static final String IS_POLICY_EXTRA = "IS_POLICY_EXTRA";


    public static TermsAndConditionsFragment newInstance(boolean isPrivacyPolicy) {
        TermsAndConditionsFragment fragment = new TermsAndConditionsFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments rather than in a field, so the choice survives the system
        // re-creating the fragment.
        bundle.putBoolean(IS_POLICY_EXTRA, isPrivacyPolicy);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.d("onCreateDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Inflated with a null parent because the dialog, not a container, hosts this view.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_terms_and_conditions, null);
        TextView termsTextView = (TextView) view.findViewById(R.id.terms_text);
        if (getArguments().getBoolean(IS_POLICY_EXTRA))
            termsTextView.setText(R.string.PRIVACY_POLICY_TEXT);
        else
            termsTextView.setText(R.string.TERMS_AND_CONDITIONS_TEXT);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // A window feature must be requested before the dialog's content is set up, so this runs
        // before the dialog is returned and shown.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.d("onStart");

        // An AlertDialog's buttons exist only once it has been shown, which DialogFragment does in
        // super.onStart; that is why this styling lives here and not in onCreateDialog.
        Button cancelButton = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        cancelButton.setTextColor(Color.parseColor("#999999"));
    }
}
