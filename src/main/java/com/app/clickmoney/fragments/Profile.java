/*
 * Shows the name, email and phone read through Util.getStringPreferences in three text views of
 * the profile layout.
 */
package com.app.clickmoney.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.clickmoney.R;
import com.app.clickmoney.Util;

public class Profile extends Fragment {


    public Profile() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View view= inflater.inflate(R.layout.fragment_profile, container, false);
        TextView name = view.findViewById(R.id.tvName);
        TextView email = view.findViewById(R.id.tvEmail);
        TextView mobile = view.findViewById(R.id.tvMobile);


        // Each value defaults to an empty string and is read once per view creation, so later
        // changes appear only when the view is rebuilt.
        name.setText(Util.getStringPreferences(getActivity(),"name",""));
        email.setText(Util.getStringPreferences(getActivity(),"email",""));
        mobile.setText(Util.getStringPreferences(getActivity(),"phone",""));

        return view;
    }
}
