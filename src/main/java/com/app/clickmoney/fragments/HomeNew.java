/*
 * Builds the home dashboard. It greets the user by the stored name, loads their avatar with Glide,
 * optionally shows a header message, and links each tile to a screen, an external link or a
 * fragment. Most tiles first show an interstitial: the Unity Ads placement if it is ready,
 * otherwise a StartApp ad, and the destination opens right away in both cases. Two Volley GET
 * requests reach the backend: dailycheckin claims the daily points and, on success, calls
 * refreshBalance, which fetches the balance, stores it in the mypref preferences and updates the
 * text view. One ProgressDialog is shared by both requests, and onResume repaints the balance from
 * the stored preference.
 */
package com.app.clickmoney.fragments;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.clickmoney.FragHolderActivity;
import com.app.clickmoney.PointHistory;
import com.app.clickmoney.R;
import com.app.clickmoney.Util;
import com.app.clickmoney.VideoDashbordActivity;
import com.app.clickmoney.WeburlActivity;
import com.app.clickmoney.WithdrawActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HomeNew extends Fragment {
    TextView nameText;
    TextView balanceText;
    TextView headerMessageText;
    CircleImageView profileImage;
    CardView headerCard;
    /**
     * Created in onCreateView and shared by the check-in tile and refreshBalance; the request
     * callbacks dismiss it.
     */
    ProgressDialog progressDialog;

    /**
     * Opened on the mypref file in onCreateView; refreshBalance writes the fetched balance into it
     * under the key balance.
     */
    SharedPreferences preferences;
    public static final String mypreference = "mypref";

    /**
     * Fallback interstitial, shown by a tile whenever the Unity placement is not ready when it is
     * tapped.
     */
    private StartAppAd startAppAd;

    public HomeNew() {
        // Required empty public constructor
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_home_new, container, false);
        startAppAd = new StartAppAd(getActivity());

        preferences = getContext().getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);


        // The string stored under fb_interstitial is passed to initialize as the Unity game id,
        // while the one under fb_banner is the placement id that the tiles load, check with
        // isReady and show.
        String placementId = Util.getStringPreferences(getActivity(),"fb_interstitial","");
        UnityAds.initialize(getActivity(), placementId);
        // Loading now gives the placement time to become ready before the first tap; if it is not
        // ready, tiles fall back to StartApp.
        UnityAds.load(Util.getStringPreferences(getActivity(),"fb_banner",""));
        StartAppSDK.init(getActivity(), "YOUR_STARTAPP_APP_ID", true);
        headerCard = view.findViewById(R.id.card);
        headerMessageText = view.findViewById(R.id.headermsg);

        // Both values default to an empty string, so a missing msg_status leaves the card at its
        // layout visibility.
        String headerMessage = Util.getStringPreferences(getActivity(),"msg","");
        String isHeaderOn = Util.getStringPreferences(getActivity(),"msg_status","");
        // The comparison is exact and case-sensitive: only the value "on" makes the card visible
        // and fills in the message.
        if(isHeaderOn.equals("on")){
            headerCard.setVisibility(View.VISIBLE);
            headerMessageText.setText(headerMessage);
        }

        UnityAds.setListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {

            }

            @Override
            public void onUnityAdsStart(String placementId) {

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
                // The callback can arrive after the fragment has detached; without an activity the
                // preference lookup below cannot run, so the callback returns.
                if (getActivity() == null) {
                    return;
                }
                // After each shown ad finishes, the placement is loaded again so the next tile tap
                // can find it ready.
                UnityAds.load(Util.getStringPreferences(getActivity(),"fb_banner",""));
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

            }
        });


        // Not cancelable, so Back or an outside touch cannot close it; only the request callbacks
        // dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Updating Points...... ");
        progressDialog.setCancelable(false);

        balanceText = view.findViewById(R.id.tvBalance);
        profileImage = view.findViewById(R.id.userpro);

        String username = Util.getStringPreferences(getContext(), "name", "");
        // The image name defaults to "0", which is appended to the uploads path; while loading,
        // and on any load failure, the userpro drawable is shown instead.
        String userImage = Util.getStringPreferences(getContext(), "user_img", "0");

        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.userpro)
                .error(R.drawable.userpro)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        Glide.with(getContext())
                .load("https://backend.example/uploads/images/"+userImage)
                .apply(requestOptions)
                .into(profileImage);





        nameText = view.findViewById(R.id.names);
        // An empty stored name yields just "Hello ".
        nameText.setText("Hello " + username);

        // Ad-gated tile. isReady is checked at tap time, and startActivity follows show at once
        // without waiting for onUnityAdsFinish. The same Unity-or-StartApp pattern is used by
        // every tile below except review and refresh.
        RelativeLayout webbtn = view.findViewById(R.id.spinbtn);
        webbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UnityAds.isReady(Util.getStringPreferences(getActivity(),"fb_banner",""))){
                    UnityAds.show(getActivity());

                    Intent intent = new Intent(getActivity(),WeburlActivity.class);
                    startActivity(intent);
                }
                else {

                    startAppAd.showAd(getContext());
                    Intent intent = new Intent(getActivity(),WeburlActivity.class);
                    startActivity(intent);

                }

            }
        });


        RelativeLayout gamezone = view.findViewById(R.id.gamezone);
        gamezone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UnityAds.isReady(Util.getStringPreferences(getActivity(),"fb_banner",""))){
                    UnityAds.show(getActivity());

                    // The target URI comes from the game preference, default "0", and is opened
                    // with ACTION_VIEW by whichever app handles that URI.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(Util.getStringPreferences(getContext(),"game","0"))));
                }
                else {

                    startAppAd.showAd(getContext());
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(Util.getStringPreferences(getContext(),"game","0"))));
                }

            }
        });

        RelativeLayout Offers = view.findViewById(R.id.offerzone);
        Offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UnityAds.isReady(Util.getStringPreferences(getActivity(),"fb_banner",""))){
                    UnityAds.show(getActivity());
                    // Same flow as the game tile, but the link is read from the cpa preference.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(Util.getStringPreferences(getContext(), "cpa", "0"))));
                }else {
                    startAppAd.showAd(getContext());
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(Util.getStringPreferences(getContext(), "cpa", "0"))));
                }
            }
        });

        RelativeLayout Review = view.findViewById(R.id.review);
        Review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme opens the store app for this package. If no app handles it,
                // ActivityNotFoundException is caught and the store's web page for the same
                // package id opens instead.
                final String appPackageName = getActivity().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }
        });

        RelativeLayout refreshbtn = view.findViewById(R.id.refpoint);
        refreshbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches call refreshBalance and no ad is shown here; refreshBalance shows
                // the progress dialog itself.
                if (UnityAds.isReady(Util.getStringPreferences(getActivity(),"fb_banner",""))){
                    refreshBalance();
                }else {
                    refreshBalance();
                }
            }
        });

        RelativeLayout invitebtn = view.findViewById(R.id.new2);
        invitebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UnityAds.isReady(Util.getStringPreferences(getActivity(),"fb_banner",""))){
                    UnityAds.show(getActivity());

                    // The Invite fragment replaces the container view through loadFragment instead
                    // of starting a new activity.
                    Invite fragment = new Invite();
                    loadFragment(fragment);
                }
                else {

                    startAppAd.showAd(getContext());
                    Invite fragment = new Invite();
                    loadFragment(fragment);

                }

            }
        });



        RelativeLayout checkinbtn = view.findViewById(R.id.dailycheckin);
        checkinbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog goes up before the ad and the request, and dailycheckin's response or
                // error callback takes it down.
                progressDialog.show();

                if (UnityAds.isReady(Util.getStringPreferences(getActivity(),"fb_banner",""))){
                    UnityAds.show(getActivity());
                    dailycheckin();

                }
                else {

                    startAppAd.showAd(getContext());
                    dailycheckin();


                }


            }
        });

        RelativeLayout videobtn = view.findViewById(R.id.videoact);
        videobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UnityAds.isReady(Util.getStringPreferences(getActivity(),"fb_banner",""))){
                    UnityAds.show(getActivity());

                    Intent intent = new Intent(getActivity(), VideoDashbordActivity.class);
                    startActivity(intent);
                }
                else {

                    startAppAd.showAd(getContext());
                    Intent intent = new Intent(getActivity(), VideoDashbordActivity.class);
                    startActivity(intent);

                }

            }
        });

        RelativeLayout offerwall = view.findViewById(R.id.offerwallact);
        offerwall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UnityAds.isReady(Util.getStringPreferences(getActivity(),"fb_banner",""))){
                    UnityAds.show(getActivity());
                    Intent mIntent = new Intent(getActivity(), FragHolderActivity.class);
                    // REORDER_TO_FRONT brings an existing FragHolderActivity in this task to the
                    // front rather than stacking a second one.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(mIntent);
                }
                else {

                    startAppAd.showAd(getContext());
                    Intent mIntent = new Intent(getActivity(), FragHolderActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(mIntent);
                }
            }
        });


        RelativeLayout phistory = view.findViewById(R.id.history);
        phistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UnityAds.isReady(Util.getStringPreferences(getActivity(),"fb_banner",""))){
                    UnityAds.show(getActivity());
                    Intent intent = new Intent(getActivity(), PointHistory.class);
                    startActivity(intent);
                }
                else {

                    startAppAd.showAd(getContext());
                    Intent intent = new Intent(getActivity(), PointHistory.class);
                    startActivity(intent);

                }
            }
        });

        RelativeLayout redeembtn = view.findViewById(R.id.redeem);
        redeembtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UnityAds.isReady(Util.getStringPreferences(getActivity(),"fb_banner",""))){
                    UnityAds.show(getActivity());
                    Intent intent = new Intent(getActivity(), WithdrawActivity.class);
                    startActivity(intent);
                }
                else {

                    startAppAd.showAd(getContext());
                    Intent intent = new Intent(getActivity(), WithdrawActivity.class);
                    startActivity(intent);

                }
            }
        });

        return view;
    }

    /**
     * Claims the daily points for the stored user. The outcome is shown in a SweetAlert dialog,
     * and on success the balance is refreshed.
     */
    private void dailycheckin() {

        // Defaults to an empty string, giving a URL that ends in "user_id=".
        final String UserId = Util.getStringPreferences(getActivity(),"UserId","");


        // The params map is empty, so the user id is sent only in the query string.
        Map<String, String> params = new HashMap<String, String>();

        String ur ="https://backend.example/webservices/daily_points.php?user_id="+UserId;
        // Only spaces are encoded: a user id of "12 3" gives "...daily_points.php?user_id=12%203".
        // The log line below prints the URL from before this replacement.
        String url = ur.replaceAll(" ","%20");


        Log.d("MyParams", ur);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url,
                new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The response can arrive after the fragment has detached; with no context, the
                // dialogs below cannot be built, so the callback returns.
                if (getContext() == null) {
                    return;
                }

                Log.d("MyRes", response.toString());
                // optString returns "" when the key is absent, so a response without
                // daily_check_status takes the warning branch.
                String reqcode = response.optString("daily_check_status");

                Log.d("Code", "Reqcode " + reqcode);
                if (reqcode.equals("SUCCESS")) {


                    // This starts a separate balance request, so the displayed and stored balance
                    // include the newly claimed points.
                    refreshBalance();
                    progressDialog.dismiss();

                    // A second ad is shown after a successful claim, only from the Unity placement
                    // and with no StartApp fallback.
                    if (UnityAds.isReady(Util.getStringPreferences(getActivity(),"fb_banner",""))){
                        UnityAds.show(getActivity());
                    }

                    new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Daily Checkin Points Claimed")
                            .show();

                } else {
                    // The server's msg becomes the warning title; if msg is absent, the title is
                    // empty.
                    String msg = response.optString("msg");

                    progressDialog.dismiss();
                    new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(msg)
                            .show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or parse error is only logged and the dialog closed; the user sees no
                // message.
                VolleyLog.d("LoginAct", "Error: " + error.getMessage());
                progressDialog.dismiss();


            }
        });

        RequestQueue requestQueue = Util.requestQueue(getActivity());
        requestQueue.add(req);


    }


    /**
     * Swaps the given fragment into R.id.container of this fragment's manager. The transaction is
     * not added to the back stack, and commit throws IllegalStateException if it runs after the
     * host's state has been saved.
     */
    private void loadFragment(Fragment fragment) {
        // load fragment
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Fetches the current balance. It expects a body such as
     * {"status":"SUCCESS","bal":{"balance":"250"}}, stores "250" under balance and shows it in the
     * text view.
     */
    private void refreshBalance() {
        progressDialog.show();


        final String UserId = Util.getStringPreferences(getActivity(),"UserId","");


        Map<String, String> params = new HashMap<String, String>();

        String ur ="https://backend.example/webservices/check_balance.php?user_id="+UserId;
        String url = ur.replaceAll(" ","%20");


        Log.d("MyParams", ur);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url,
                new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before the status is examined, so every outcome of this request closes
                // the dialog.
                progressDialog.dismiss();

                Log.d("MyRes", response.toString());
                String reqcode = response.optString("status");

                Log.d("Code", "Reqcode " + reqcode);
                if (reqcode.equals("SUCCESS")) {
                    // The balance is taken from the nested bal object, not from the top level of
                    // the response.
                    String balance = response.optJSONObject("bal").optString("balance");

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("balance",balance);
                    // commit writes synchronously before the text view is updated, so the next
                    // onResume reads the new value.
                    editor.commit();

                    balanceText.setText(balance);

                } else if (getActivity() != null) {
                    String msg = response.optString("msg");
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("LoginAct", "Error: " + error.getMessage());
                progressDialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });

        RequestQueue requestQueue = Util.requestQueue(getActivity());
        requestQueue.add(req);

    }

    @Override
    public void onResume() {
        // The balance view exists only once onCreateView has run. The value read here defaults to
        // "0" when no balance has been stored.
        if (balanceText != null) {
            String balanceVal = Util.getStringPreferences(getActivity(), "balance", "0");
            balanceText.setText(balanceVal);
        }

        super.onResume();
    }

}
