/*
 * Lists web links from the web list endpoint in a RecyclerView. It works like the video screen: an
 * empty WebModel list is shared with WebAdapter, and getdata() fills it from the "lists" array of
 * a Volley JSON reply and then notifies the adapter. A non-cancelable progress dialog blocks the
 * screen until the reply or the error.
 */
package com.app.clickmoney;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.clickmoney.adapters.WebAdapter;
import com.app.clickmoney.model.WebModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeburlActivity extends AppCompatActivity {
    /**
     * Reads webList by reference; items added there show only after notifyDataSetChanged.
     */
    WebAdapter adapter;
    List<WebModel> webList;
    RecyclerView recyclerView;

    private void getdata() {
        final ProgressDialog Dialog = ProgressDialog.show(this, "", "Loading....", false, false);
        String urll = "https://rewards.example/rewardme/webservices/weblist.php";
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, urll, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // A missing or non-array "lists" gives null, ending the loop at once and
                        // leaving an empty screen with no message.
                        JSONArray jsonArray = response.optJSONArray("lists");
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            // WebModel copies each field with optString, so absent keys become
                            // empty strings rather than errors.
                            webList.add(new WebModel(jsonArray.optJSONObject(i)));
                        }
                        Dialog.dismiss();
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed on both paths; otherwise the non-cancelable dialog would block the
                // screen for good.
                Dialog.dismiss();
                Toast.makeText(WeburlActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        Util.requestQueue(this).add(jsonObjReq);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recycler_view);
        webList = new ArrayList<>();
        // Without a layout manager the RecyclerView lays out no items.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WebAdapter(this, webList);
        recyclerView.setAdapter(adapter);
        // Called once per creation, after the adapter is attached, so the reply always finds the
        // adapter ready.
        getdata();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
