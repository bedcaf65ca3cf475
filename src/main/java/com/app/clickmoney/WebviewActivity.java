/*
 * Shows a web page in an embedded WebView while a countdown of the seconds given in the "timer"
 * extra runs, then asks the server to credit the user for that page. onCreate reads the intent
 * extras and the stored user id, starts the CountDownTimer and loads the URL. The timer's onFinish
 * sends the credit request, and on success refreshBalance fetches the new balance, caches it in
 * the "mypref" preferences and shows a success dialog. Leaving by Back, by the toolbar or by
 * destruction cancels the timer, so no credit request is sent afterwards.
 */
package com.app.clickmoney;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebviewActivity extends AppCompatActivity {
    WebView webView;
    String url, webId;
    SharedPreferences sharedPreferences;
    /**
     * Name of the private SharedPreferences file where refreshBalance stores the latest "balance"
     * string.
     */
    public static final String mypreference = "mypref";
    ProgressBar progressBar;
    CircularProgressBar circularProgressBar;
    TextView timerText;
    /**
     * timerSeconds is the "timer" extra in whole seconds and timerMillis the same span in
     * milliseconds, e.g. "30" gives 30 and 30000; onTick divides by timerSeconds to get a
     * percentage.
     */
    int timerSeconds, timerMillis;
    CountDownTimer countDownTimer;
    String userId;

    /**
     * Fetches the user's balance after a credit and caches it. The stored "UserId" (empty if none)
     * becomes the user_id query parameter, and spaces are replaced with %20. Only a "status" of
     * exactly "SUCCESS" stores the nested "bal.balance" text and shows the "Points Credited"
     * dialog; any other status does nothing.
     */
    private void refreshBalance() {
        String usrId = Util.getStringPreferences(this, "UserId", "");


        Map<String, String> params = new HashMap<String, String>();
        String urll = "https://rewards.example/rewardme/webservices/check_balance.php?user_id=" + usrId;
        Log.d("MyParams", urll);
        urll = urll.replaceAll(" ", "%20");
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urll, new JSONObject(params),
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("MyRes", response.toString());
                        String requestcode = response.optString("status");
                        Log.d("Code", "Reqcode " + requestcode);
                        if (requestcode.equals("SUCCESS")) {
                            JSONObject jsonObject = response.optJSONObject("bal");
                            String bal = jsonObject.optString("balance");
                            getSharedPreferences(mypreference, Context.MODE_PRIVATE).edit().putString("balance", bal).apply();
                            SweetAlertDialog alertDialog = new SweetAlertDialog(WebviewActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Points Credited !");
                            alertDialog.show();
                        } else
                            return;
                    }


                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the cached balance stays unchanged and no dialog
                // appears.
                VolleyLog.d("LoginAct", "Error: " + error.getMessage());

            }
        });
        RequestQueue requestQueue = Util.requestQueue(this);
        requestQueue.add(jsonObjReq);

    }

    @Override
    public void onBackPressed() {
        // Cancels the countdown before leaving so onFinish cannot fire later and credit a page the
        // user stopped viewing.
        countDownTimer.cancel();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.pb);
        timerText = findViewById(R.id.tvTimer);
        circularProgressBar = findViewById(R.id.progressBars);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The "timer" extra must be a decimal integer string; a missing or non-numeric value makes
        // parseInt throw and onCreate fail.
        timerSeconds = Integer.parseInt(getIntent().getStringExtra("timer"));
        timerMillis = timerSeconds * 1000;
        url = getIntent().getStringExtra("url");
        webId = getIntent().getStringExtra("id");

        userId = Util.getStringPreferences(this,"UserId","");

        countDownTimer = new CountDownTimer(timerMillis, 1000) { // adjust the milli seconds here
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down, shown as a share of the full time: with
                // timerSeconds 30 and 15400 ms left, secs is 15 and progress is 100 * 15 / 30 = 50
                // percent.
                long secs = millisUntilFinished / 1000;

                circularProgressBar.setProgress(100f * secs / timerSeconds);
                if (timerText != null) {
                    timerText.setText(String.valueOf(secs));
                }
            }

            public void onFinish() {

                final Map<String, String> params = new HashMap<String, String>();
                // The credit is identified by device id, stored user id and the page's webId from
                // the "id" extra.
                String urll = "https://rewards.example/rewardme/webservices/creditwebpoint.php?device_id=" + Util.deviceId(WebviewActivity.this) + "&userId=" + userId + "&webId=" + webId;
                Log.d("MyParams", urll);
                final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                        urll, new JSONObject(params),
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                Log.d("MyResVolley", "Res" + response.toString());
                                String error = response.optString("error");
                                String msg = response.optString("msg");
                                // Only the exact string "true" counts as a failure; a missing
                                // "error" key gives "" from optString and is treated as success,
                                // which triggers refreshBalance.
                                if (error.equals("true")) {
                                    new SweetAlertDialog(WebviewActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(msg).show();
                                } else {
                                    // On success the balance is fetched separately and that
                                    // request's handler shows the success dialog; this response's
                                    // msg is not displayed in this branch.
                                    refreshBalance();
                                }
                                // Runs after both success and error replies: the Unity placement
                                // stored under "fb_native" is shown if ready, otherwise a StartApp
                                // rewarded video is loaded.
                                if (UnityAds.isReady(Util.getStringPreferences(WebviewActivity.this, "fb_native", ""))) {
                                    UnityAds.show(WebviewActivity.this);
                                } else {
                                    final StartAppAd startAppAd = new StartAppAd(WebviewActivity.this);
                                    startAppAd.setVideoListener(new VideoListener() {
                                        @Override
                                        public void onVideoCompleted() {
                                        }
                                    });
                                    startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
                                        @Override
                                        public void onReceiveAd(Ad ad) {
                                            // Shows the rewarded video as soon as it loads; if
                                            // loading fails nothing is shown.
                                            startAppAd.showAd();
                                        }

                                        @Override
                                        public void onFailedToReceiveAd(Ad ad) {
                                        }
                                    });

                                }
                            }


                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed credit request only shows the error text; nothing is retried
                        // and no ad is shown.
                        Toast.makeText(WebviewActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                });

                // Adding request to request queue
                RequestQueue requestQueue = Util.requestQueue(WebviewActivity.this);
                requestQueue.add(jsonObjReq);

            }
        }.start();

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is made visible on every progress update and hidden once loading reaches
                // 100, so a later navigation shows it again.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);

                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer whenever the activity is destroyed, so a stale onFinish cannot send a
        // credit request.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu item, including the up arrow enabled in onCreate, goes through onBackPressed so
        // the timer is cancelled; returning true marks the selection handled.
        onBackPressed();
        return true;
    }
}
