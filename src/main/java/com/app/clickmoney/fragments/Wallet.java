/*
 * Shows the stored balance and links to withdrawal and point history, and prepares the Unity Ads
 * and StartApp SDKs so that an ad can precede the history screen. The hosting activity must
 * implement OnFragmentInteractionListener or onAttach throws, and onButtonPressed forwards a Uri
 * to that activity while the fragment is attached. No network call is made here: onResume copies
 * the value stored under the key balance into the text view.
 */
package com.app.clickmoney.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.clickmoney.PointHistory;
import com.app.clickmoney.R;
import com.app.clickmoney.Util;
import com.app.clickmoney.WithdrawActivity;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link Wallet.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link Wallet#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Wallet extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled in onCreate from the arguments bundle when newInstance was used, and left null
     * otherwise.
     */
    private String mParam1;
    private String mParam2;

    TextView balanceText;

    private StartAppAd startAppAd;

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener mListener;

    public Wallet() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Wallet.
     */
    public static Wallet newInstance(String param1, String param2) {
        Wallet fragment = new Wallet();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any context that does not implement the interface fails fast with a RuntimeException
        // naming that context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * While detached the listener is null and the call is silently ignored.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_wallet, container, false);
        startAppAd = new StartAppAd(getActivity());



        balanceText = view.findViewById(R.id.tvBalance);

        StartAppSDK.init(getActivity(), "YOUR_STARTAPP_APP_ID", true);

        // The same preference keys as the home screen: fb_interstitial is passed as the Unity game
        // id and fb_banner as the placement id that is loaded and checked.
        String placementId = Util.getStringPreferences(getActivity(),"fb_interstitial","");
        UnityAds.initialize(getActivity(), placementId);
        UnityAds.load(Util.getStringPreferences(getActivity(),"fb_banner",""));

        UnityAds.setListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {

            }

            @Override
            public void onUnityAdsStart(String placementId) {

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {

            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                // After detachment there is no activity for the preference lookup or the toast, so
                // the callback returns early.
                if (getActivity() == null) {
                    return;
                }
                // A failed placement is loaded again right away, and the error text is shown in a
                // long toast.
                UnityAds.load(Util.getStringPreferences(getActivity(),"fb_banner",""));
                Toast.makeText(getActivity(),error.toString(),Toast.LENGTH_LONG).show();

            }
        });

        // Opens withdrawal directly, without the ad check that the history tile performs.
        RelativeLayout redeem = view.findViewById(R.id.rlredeem);
        redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WithdrawActivity.class);
                startActivity(intent);
            }
        });

        RelativeLayout transactionHis = view.findViewById(R.id.rlTrnsactionHistory);
        transactionHis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // Ad first, then PointHistory: the Unity placement if it is ready, otherwise the
            // StartApp ad. The activity starts immediately in both branches.
            if (UnityAds.isReady(Util.getStringPreferences(getActivity(),"fb_banner",""))){
                UnityAds.show(getActivity());

                Intent intent = new Intent(getActivity(), PointHistory.class);
                // REORDER_TO_FRONT reuses an existing PointHistory in this task, and the tab extra
                // is an empty string.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("tab", "");
                startActivity(intent);
            }
            else {

                startAppAd.showAd(getContext());

                Intent intent = new Intent(getActivity(), PointHistory.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("tab", "");
                startActivity(intent);

            }

            }
        });


        return view;

    }

    @Override
    public void onDetach() {
        getFragmentManager().beginTransaction().addToBackStack(null);
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Null until onCreateView has run. The stored balance, default "0", is repainted on each
        // resume so it reflects values saved while the fragment was hidden.
        if (balanceText != null) {
            String balanceVal = Util.getStringPreferences(getActivity(), "balance", "0");
            balanceText.setText(balanceVal);
        }
        super.onResume();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    private void loadFragment(Fragment fragment) {
    }

}
