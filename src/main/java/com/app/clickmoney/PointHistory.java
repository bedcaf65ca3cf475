/*
 * Shows the logged-in user's point history as a two-line list. onCreate binds an empty list to a
 * SimpleAdapter, then getdata() requests JSON through the shared Volley queue using the stored
 * UserId. It appends one row per entry and notifies the adapter. A modal progress dialog covers
 * the screen until either the reply or the error arrives.
 */
package com.app.clickmoney;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointHistory extends AppCompatActivity {
    /**
     * Holds historyList by reference, so rows must be added to that same list and then
     * notifyDataSetChanged called.
     */
    SimpleAdapter adapter;
    List<Map<String, String>> historyList;

    private void getdata() {
        // The last argument makes the dialog non-cancelable, so both listeners must dismiss it or
        // the screen stays blocked.
        final ProgressDialog Dialog = ProgressDialog.show(this, "", "Loading....", false, false);
        // With no UserId stored, the query parameter is sent empty.
        String urll = "https://rewards.example/rewardme/webservices/point_history.php?user_id=" + Util.getStringPreferences(this, "UserId", "");
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, urll, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // optJSONArray gives null when "lists" is missing or is not an array; the
                        // loop condition then stops at once and the list stays empty.
                        JSONArray jsonArray = response.optJSONArray("lists");
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            Map<String, String> row = new HashMap<String, String>();
                            row.put("title", jsonObject.optString("title"));
                            // Missing fields become empty strings through optString; for example,
                            // points "10" and date "D" give the detail "10 points, D".
                            row.put("detail", jsonObject.optString("points") + " points, " + jsonObject.optString("date"));
                            historyList.add(row);
                        }
                        // Runs after all rows are added, so the list redraws once with the full
                        // result.
                        Dialog.dismiss();
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Dialog.dismiss();
                Toast.makeText(PointHistory.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        Util.requestQueue(this).add(jsonObjReq);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        historyList = new ArrayList<>();
        // Maps the "title" key to text1 and "detail" to text2 of the platform's two-line item; the
        // keys must match those used in getdata().
        adapter = new SimpleAdapter(this, historyList, android.R.layout.simple_list_item_2,
                new String[]{"title", "detail"}, new int[]{android.R.id.text1, android.R.id.text2});
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        // Runs on every creation, so a recreated activity fetches again into its new, empty list.
        getdata();
    }

    /**
     * Every menu item acts as back; only the up arrow enabled in onCreate is expected here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
