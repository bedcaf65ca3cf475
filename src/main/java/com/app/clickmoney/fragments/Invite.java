/*
 * Shows the user's referral code, which is the stored "UserId" value, and shares a text invitation
 * containing it through the system share chooser.
 */
package com.app.clickmoney.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.clickmoney.R;
import com.app.clickmoney.Util;

public class Invite extends Fragment {

    /**
     * The framework recreates fragments through this no-argument constructor, so state must not be
     * passed in through other constructors.
     */
    public Invite() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite, container, false);
        // Read once when the view is built; with no UserId stored, an empty code is shown and
        // shared. It is final so the click listener can capture it.
        final String code = Util.getStringPreferences(getActivity(), "UserId", "");
        TextView codeText = view.findViewById(R.id.tvCode);
        codeText.setText(code);

        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // For example, with app_name "X" and code "42" the text reads "Join X and earn
                // rewards. Use my referral code 42 when you sign up."
                intent.putExtra(Intent.EXTRA_TEXT, "Join " + getString(R.string.app_name) + " and earn rewards. Use my referral code " + code + " when you sign up.");
                // createChooser always shows the picker, even if the user picked a default app for
                // sharing before.
                startActivity(Intent.createChooser(intent, "Invite friends"));
            }
        });
        return view;
    }
}
