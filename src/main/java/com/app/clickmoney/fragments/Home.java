/*
 * Fetches this device's and user's app task list from the backend into appItems, which AppsAdapter
 * shows. A tap on an app that is not yet installed opens a dialog. Agreeing there records the
 * package and app id as pending and opens the app's link. Each resume refetches the list, and if
 * the pending package is now installed it calls the credit endpoint. A successful reply clears the
 * pending state and broadcasts the new balance. The hosting activity must implement
 * OnFragmentInteractionListener, or attaching throws.
 */
package com.app.clickmoney.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.clickmoney.R;
import com.app.clickmoney.RecyclerTouchListener;
import com.app.clickmoney.Util;
import com.app.clickmoney.adapters.AppsAdapter;
import com.app.clickmoney.adapters.CategoryAdapter;
import com.app.clickmoney.model.AppsItem;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link Home.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link Home#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Home extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private final String TAG = "Home";
    private String mParam1;
    private String mParam2;

    TextView messageView;

    private ProgressDialog progressDialog;


    /**
     * Created in onCreateView and handed to AppsAdapter by reference. getData clears and refills
     * this same list, so the adapter only needs notifyDataSetChanged.
     */
    ArrayList<AppsItem> appItems;
    private AppsAdapter obj_adapterApps;
    private RecyclerView recycler_viewApps;
    private OnFragmentInteractionListener mListener;
    private RecyclerView recyclerView;
    private CategoryAdapter obj_adapter;
    /**
     * These three are set together in the dialog's Agree handler and checked in onResume. They are
     * cleared only by a successful credit response, so a failed request leaves them set and the
     * next resume tries again.
     */
    Boolean pendingInstall = false;
    String pendingPackage = "";
    String pendingAppId = "";

    /**
     * Builds a GET request from the device id and the stored UserId, which is "" when none is
     * saved. The reply is delivered to the listeners below on the main thread by Volley.
     */
    private void getData(final Context context) {

        Map<String, String> params = new HashMap<String, String>();

        String device_id = Util.deviceId(context);

        String userId = Util.getStringPreferences(getActivity(), "UserId", "");
        String url = "https://backend.example/service/webservices/taskList.php?device_id=" + device_id + "&userId=" + userId;
        Log.d("MyParams", url);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, new JSONObject(params), new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("MyResVolley", "Res" + response.toString());

                        // optJSONArray gives null when "appList" is missing or not an array. In
                        // that case the old rows stay, though the adapter is still notified.
                        JSONArray array = response.optJSONArray("appList");

                        if (array != null) {
                            // The list is cleared only once a usable array has arrived, so a bad
                            // response never empties the screen.
                            appItems.clear();
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    JSONObject object = array.getJSONObject(i);
                                    AppsItem item = new AppsItem(object);
                                    appItems.add(item);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        Log.d("notifyDataSetChanged", "" + appItems.size());

                        obj_adapterApps.notifyDataSetChanged();

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or HTTP error is only shown as a toast, and the list is left
                        // unchanged.
                        Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                    }
                });

        Util.requestQueue(context).add(jsObjRequest);
    }

    /**
     * Asks the backend to credit points for app_id to this device and stored user. The reply is
     * read for "msg" and "balance", and optString yields "" for either if absent.
     */
    private void installApp(Context context, String app_id) {
        Map<String, String> params = new HashMap<String, String>();


        String device_id = Util.deviceId(context);
        String ref_id = Util.getStringPreferences(context, "UserId", "");

        String url = "https://backend.example/service/webservices/creditAppPoints.php?device_id=" + device_id +
                "&userId=" + ref_id + "&appId=" + app_id;
        Log.d("MyParams", url);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, new JSONObject(params), new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("MyResVolley", "Res" + response.toString());

                        String balance = response.optString("balance");
                        String msg = response.optString("msg");

                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        // Pending state is cleared on any successful reply, whatever its message
                        // says, so only a Volley error leaves it in place for a retry.
                        pendingInstall = false;
                        pendingPackage = "";
                        pendingAppId = "";

                        // Passes the balance on to other screens through a local broadcast.
                        updateBalance(context, balance);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                    }
                });

        Util.requestQueue(context).add(jsObjRequest);
    }

    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, which becomes false.
     * Flag 0 requests no extra info.
     */
    public static boolean isAppInstalled(Context context, String packageName) {

        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }

    public Home() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Home.
     */
    public static Home newInstance(String param1, String param2) {
        // The two arguments travel in the fragment's Bundle and are read back in onCreate.
        Home fragment = new Home();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * msg is rendered as HTML in the dialog. Agree stores the pending install before leaving the
     * app, so the next onResume can check for it. Cancel does nothing.
     */
    private void showDownloadInfo(final String packageName, final String app_id, final String appUrl, String msg) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View participateItemView = inflater.inflate(R.layout.dialog_download_message, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(participateItemView);

        TextView tvMessage = participateItemView.findViewById(R.id.tvMessage);
        tvMessage.setText(Html.fromHtml(msg));

        builder.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                pendingPackage = packageName;
                pendingAppId = app_id;
                pendingInstall = true;

                // ACTION_VIEW lets the system pick what opens appUrl.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                startActivity(intent);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 12 with RESULT_OK reloads the list, and only while a connection is
        // available.
        if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("result");

                Log.d("result", result);

                if (Util.isConnected(getActivity())) {
                    getData(getActivity());
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing fast here means mListener is never a wrong type later.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("");
        progressDialog.setMessage("Please wait Loading....");
        progressDialog.setCancelable(false);

        messageView = view.findViewById(R.id.txt_msg);
        recyclerView = view.findViewById(R.id.recycler_view);

        // The ads SDK is initialised with the stored "fb_interstitial" value, or "" if unset, each
        // time the view is created.
        UnityAds.initialize(getActivity(), Util.getStringPreferences(getActivity(), "fb_interstitial", ""));


        appItems = new ArrayList<>();
        recycler_viewApps = view.findViewById(R.id.recycler_viewApps);
        obj_adapterApps = new AppsAdapter(appItems, getActivity());
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recycler_viewApps.setLayoutManager(layoutManager);
        Log.d("setAdapter", "" + appItems.size());
        recycler_viewApps.setAdapter(obj_adapterApps);
        recycler_viewApps.setNestedScrollingEnabled(false);
        // Click positions index straight into appItems, which is the adapter's own list.
        recycler_viewApps.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycler_viewApps, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                AppsItem appsItem = appItems.get(position);

                // The item's getUrl value is used as the package name for the install check.
                String packageName = appsItem.getUrl();
                String appUrl = appsItem.getAppurl();
                String details = appsItem.getDetails();
                Boolean isAppInstalled = isAppInstalled(getActivity(), packageName);

                // An app that is already installed gets only a toast, so no pending install is
                // recorded for it.
                if (isAppInstalled) {
                    Toast.makeText(getActivity(), "This App is already installed in this device!", Toast.LENGTH_SHORT).show();
                } else {
                    String app_id = appsItem.getApp_id();
                    showDownloadInfo(packageName, app_id, appUrl, details);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));




        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The list is refetched only when online, but the pending check below runs either way.
        // super.onResume is called last.
        if (Util.isConnected(getActivity())) {
            getData(getActivity());
        }
        // Credit the app once the user comes back after installing it from the dialog
        if (pendingInstall) {
            // A blank pending package skips the installed check.
            if (pendingPackage.trim().length() > 0) {
                Boolean isInstalled = isAppInstalled(getActivity(), pendingPackage);
                if (isInstalled) {
                    installApp(getActivity(), pendingAppId);
                }
            }
        }
        super.onResume();
    }

    /**
     * Sends a "pushPoints" intent with the new balance and an empty credit_amount. Only receivers
     * registered with LocalBroadcastManager in this process get it.
     */
    private void updateBalance(Context context, String balance) {
        //Broadcast to refresh balance/points

        Intent intent = new Intent("pushPoints");
        intent.putExtra("updated_balance", balance);
        intent.putExtra("credit_amount", "");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        Log.d("broadcast", "Sent");
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * onButtonPressed forwards to this only while attached, since onDetach sets mListener to
         * null.
         */
        void onFragmentInteraction(Uri uri);
    }


}
