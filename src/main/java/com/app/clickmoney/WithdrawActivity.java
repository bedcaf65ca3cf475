/*
 * Lists the redeem options offered by the server in a two-column grid and sets up Unity Ads on the
 * same screen. onCreate creates the empty list, hands it to the adapter and calls getdata, whose
 * response handler fills the list and then notifies the adapter. Unity Ads is initialized with the
 * id stored under "fb_interstitial", and the placement stored under "fb_banner" is loaded at start
 * and again after each ad finishes.
 */
package com.app.clickmoney;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends AppCompatActivity {
    RedeemAdapter adapter;
    /**
     * Created in onCreate before the adapter and before getdata runs; getdata's response handler
     * appends to it.
     */
    List<RedeemModel> redeemList;
    RecyclerView recyclerView;

    /**
     * Shows a modal, non-cancelable progress dialog, requests the redeem list and turns each entry
     * of the "lists" array into a RedeemModel. The response handler and the error handler both
     * dismiss the dialog.
     */
    private void getdata() {

        final ProgressDialog Dialog = ProgressDialog.show(this, "", "Loading....", false, false);
        final Map<String, String> params = new HashMap<String, String>();
        String urll = "https://rewards.example/rewardme/webservices/redeem.php";
        Log.d("MyParams", urll);
        urll = urll.replaceAll(" ", "%20");
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urll, new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("MyResVolley", "Res" + response.toString());
                        JSONArray jsonArray = response.optJSONArray("lists");

                        // A missing or non-array "lists" makes optJSONArray return null, so the
                        // loop is skipped and the grid stays empty.
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            try {
                                // All seven fields are read with getString, which throws if any is
                                // absent; that entry is then skipped while the rest are still
                                // added, e.g. three entries with the second lacking "about" give
                                // two cards.
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                RedeemModel model = new RedeemModel();
                                model.setId(jsonObject.getString("id"));
                                model.setTitle(jsonObject.getString("title"));
                                model.setImage(jsonObject.getString("image"));
                                model.setDescription(jsonObject.getString("description"));
                                model.setPoints(jsonObject.getString("points"));
                                model.setPointvalue(jsonObject.getString("pointvalue"));
                                model.setAbout(jsonObject.getString("about"));
                                redeemList.add(model);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Dialog.dismiss();
                        // Called once after all entries are appended, so the grid redraws with the
                        // whole list.
                        adapter.notifyDataSetChanged();

                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Dialog.dismiss();
                // On failure the list stays as it was and only the error message is shown.
                Toast.makeText(WithdrawActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();

            }
        });

        // Adding request to request queue
        RequestQueue requestQueue = Util.requestQueue(this);
        requestQueue.add(jsonObjReq);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recycler_view);
        redeemList = new ArrayList<>();

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new RedeemAdapter(WithdrawActivity.this, redeemList);
        recyclerView.setAdapter(adapter);
        getdata();


        // Both the game id and the placement come from stored preferences and are empty strings if
        // unset.
        UnityAds.initialize(this,Util.getStringPreferences(this,"fb_interstitial",""));
        UnityAds.load(Util.getStringPreferences(this,"fb_banner",""));
        UnityAds.setListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {

            }

            @Override
            public void onUnityAdsStart(String placementId) {

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

                // Runs for every finish state, including skipped or errored ads, because
                // finishState is not checked; it shows a toast and reloads the placement so
                // another ad is ready.
                Toast.makeText(WithdrawActivity.this,"Credit point",Toast.LENGTH_LONG).show();
                UnityAds.load(Util.getStringPreferences(WithdrawActivity.this,"fb_banner",""));

            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, acts as Back.
        onBackPressed();
        return true;
    }

}
