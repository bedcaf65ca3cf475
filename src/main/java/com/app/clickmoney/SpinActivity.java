/*
 * Runs a spin-the-wheel screen that awards points. onCreate reads the spin limit and eight slice
 * values from preferences, builds the wheel, sets up ads, and calls checklimit to show how many
 * spins remain. Play first asks the checkspin service whether a spin is allowed. On SUCCESS, the
 * wheel turns to a random slice and play is dimmed. When the wheel stops, the chosen slice's value
 * is stored in points, an ad is shown or loaded, and doTask reports the spin. Its reply's balance
 * is broadcast under "pushPoints", and checklimit runs again.
 */
package com.app.clickmoney;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.startapp.sdk.ads.banner.Mrec;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

public class SpinActivity extends AppCompatActivity {

    /**
     * Wheel slices in display order, one per position value.
     */
    List<LuckyItem> data = new ArrayList<>();
    private StartAppAd startAppAd = new StartAppAd(SpinActivity.this);
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set by the wheel's selection listener and read into doTask's URL, so the listener must
     * assign it before doTask runs; it starts at 0.
     */
    private int points;
    /**
     * Stored as a string with default "0" and parsed only in checklimit's success branch.
     */
    String spinLimit;
    /**
     * Slice values kept as strings for the wheel labels and parsed to int only when their slice is
     * chosen.
     */
    String position_1,position_2,position_3,position_4,position_5,position_6,position_7,position_8;
    TextView spinPointsView;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Asks the server how many spins this user has used and shows the remainder. For example, a
     * spinLimit of "10" and a balance of "3" displays 7.
     */
    private void checklimit() {
        HashMap<String, String> params = new HashMap<String, String>();
        String url = "https://rewards.example/rewardme/webservices/checkspin.php?user_id=" + Util.getStringPreferences(this, "UserId", "");
        Log.d("MyParams", url);
        // The params map is empty, so the request body is the JSON object {}.
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET,url, new JSONObject(params),
                new Response.Listener<JSONObject>() {


                    @Override

                    public void onResponse(JSONObject response) {

                        Log.d("checklimitMyResVolley", "Res" + response.toString());

                        Log.d("checklimitMyRes", response.toString());

                        String status = response.optString("status");
                        Log.d("checklimitCode", "Reqcode " + status);
                        if (status.equals("SUCCESS")) {
                            String balance=response.optString("balance");

                           // Trimmed so a balance like " 0" still counts as zero. In that case the
                           // full limit is shown without any parsing.
                           if (balance.trim().equals("0")){
                               spinPointsView.setText(spinLimit);

                           } else {
                               // Both strings must be plain integers for parseInt here.
                               int myspinlimit= Integer.parseInt(spinLimit);
                               int myuserspinlimit= Integer.parseInt(balance);
                               int finallimit=myspinlimit-myuserspinlimit;
                               spinPointsView.setText(String.valueOf(finallimit));
                           }

                        } else {
                                // A non-success reply restores the play button's full opacity.
                                findViewById(R.id.play).setAlpha(1f);
                        }



                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SpinActivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        // Adding request to request queue
        Util.requestQueue(this).add(jsonObjRequest);

    }


    /**
     * Reports a finished spin with the device id, stored user id and the current points. For
     * example, points of 50 sends spin_point=50.
     */
    private void doTask(Context context) {
        HashMap<String, String> params = new HashMap<String, String>();
        String url = "https://rewards.example/rewardme/webservices/spinHit.php?device_id=" + Util.deviceId(context) + "&userId=" + Util.getStringPreferences(context, "UserId", "") +"&spin_point="+ points;
        Log.d("MyParams", url);
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(params),
                new Response.Listener<JSONObject>() {


                    @Override

                    public void onResponse(JSONObject response) {

                        Log.d("MyResVolley", "Res" + response.toString());

                        // Only the exact string "true" counts as failure; a missing field gives ""
                        // and is treated as success.
                        String err_code = response.optString("error");
                        String user_balance = response.optString("balance");
                        String message = response.optString("msg");

                        SweetAlertDialog pDialog = new SweetAlertDialog(SpinActivity.this, err_code.equals("true") ? SweetAlertDialog.ERROR_TYPE : SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setTitleText(message);
                        pDialog.show();
                        if (!err_code.equals("true")) {
                            // The new balance is broadcast only for a non-error reply.
                            updateBalance(user_balance);
                        }

                           // Runs for both outcomes so the remaining-spins count follows the
                           // server.
                           checklimit();


                        Toast.makeText(SpinActivity.this, message, Toast.LENGTH_SHORT).show();

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error shows nothing but still refreshes the remaining count.
                checklimit();

            }
        });
        // Adding request to request queue
        Util.requestQueue(context).add(jsonObjRequest);
    }

    ///function random index///
    private int getRandomIndex() {
        // nextInt(8) gives 0 to 7, and the array shifts that to 1 to 8, the indices the selection
        // listener checks.
        int rand = new Random().nextInt(8);
        int[] values = new int[]{1, 2, 3, 4, 5, 6, 7, 8};
        return values[rand];
    }

    ///function Random Round///
    private int getRandomRound() {
        // Gives 15 to 24 inclusive.
        int rand = new Random().nextInt(10);
        return rand + 15;
    }

    /**
     * Broadcasts on "pushPoints" like RedeemAdapter does, adding an empty credit_amount.
     */
    private void updateBalance(String balance) {

        Intent intent = new Intent("pushPoints");
         intent.putExtra("updated_balance",balance);
        intent.putExtra("credit_amount","");
                   // The application context is used, so the broadcast does not depend on this
                   // activity's lifetime.
                   LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        Log.d("broadcast", "Sent");
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just set the toolbar as the action bar, which is what makes this
        // call non-null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);



        // Read before checklimit and before the wheel is built, since both use these strings;
        // missing keys give "0".
        spinLimit = Util.getStringPreferences(this, "spinlimit", "0");
        position_1 = Util.getStringPreferences(this, "position_1", "0");
        position_2 = Util.getStringPreferences(this, "position_2", "0");
        position_3 = Util.getStringPreferences(this, "position_3", "0");
        position_4 = Util.getStringPreferences(this, "position_4", "0");
        position_5 = Util.getStringPreferences(this, "position_5", "0");
        position_6 = Util.getStringPreferences(this, "position_6", "0");
        position_7 = Util.getStringPreferences(this, "position_7", "0");
        position_8 = Util.getStringPreferences(this, "position_8", "0");


        spinPointsView=findViewById(R.id.spinvideopoint);
        // Runs after spinPointsView is found, because its success handler writes to that view.
        checklimit();


        ///for Unity ads///
        UnityAds.initialize(this, Util.getStringPreferences(this,"fb_interstitial",""));
        UnityAds.load(Util.getStringPreferences(this,"fb_native",""));
        UnityAds.load(Util.getStringPreferences(this,"fb_banner",""));
        // Only the finish callback acts; ready, start and error events are ignored.
        UnityAds.setListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {

            }

            @Override
            public void onUnityAdsStart(String placementId) {

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                // Reloads the fb_native placement after any finish state, so a later spin can find
                // it ready.
                UnityAds.load(Util.getStringPreferences(SpinActivity.this,"fb_native",""));

            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {

            }
        });


        ///start app mrec
        RelativeLayout startAppMrec = findViewById(R.id.startAppMrec);
        // The ad view is added centered horizontally at the bottom of its container.
        Mrec mrec = new Mrec(this);
        RelativeLayout.LayoutParams mrecParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mrecParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mrecParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        startAppMrec.addView(mrec, mrecParameters);


        final LuckyWheelView luckyWheel = findViewById(R.id.luckyWheel);
        findViewById(R.id.play).setEnabled(true);
        findViewById(R.id.play).setAlpha(1f);

        // Each slice pairs a position value with a fixed color, and the order of add calls gives
        // the order of slices on the wheel.
        LuckyItem luckyItem = new LuckyItem();
        luckyItem.text = position_1;
        luckyItem.color = Color.parseColor("#FF416C");
        data.add(luckyItem);
        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.text = position_2;
        luckyItem2.color = Color.parseColor("#8A52E9");
        data.add(luckyItem2);
        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.text = position_3;
        luckyItem3.color = Color.parseColor("#FFA72F");
        data.add(luckyItem3);
        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.text = position_4;
        luckyItem4.color = Color.parseColor("#fe485a");
        data.add(luckyItem4);
        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.text = position_5;
        luckyItem5.color = Color.parseColor("#FF641A");
        data.add(luckyItem5);
        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.text = position_6;
        luckyItem6.color = Color.parseColor("#21E8AC");
        data.add(luckyItem6);
        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.text = position_7;
        luckyItem7.color = Color.parseColor("#FF7765");
        data.add(luckyItem7);
        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.text = position_8;
        luckyItem8.color = Color.parseColor("#376DF6");
        data.add(luckyItem8);
        luckyWheel.setData(data);

        // The round count is picked once per activity creation, so every spin on this screen turns
        // the same number of rounds.
        luckyWheel.setRound(getRandomRound());

        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
///check  play limit///
                HashMap<String, String> params = new HashMap<String, String>();
                // Uses the checkstatus parameter, unlike checklimit's user_id, for the reply
                // deciding whether a spin is allowed.
                String url = "https://rewards.example/rewardme/webservices/checkspin.php?checkstatus=" + Util.getStringPreferences(SpinActivity.this, "UserId", "");
                Log.d("MyParams", url);
                JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(params),
                        new Response.Listener<JSONObject>() {


                            @Override

                            public void onResponse(JSONObject response) {

                                Log.d("MyResVolley", "Res" + response.toString());

                                Log.d("MyRes", response.toString());

                                String status = response.optString("status");
                                Log.d("Code", "Reqcode " + status
                                        +"");

                                String msg = response.optString("msg");
                                // SUCCESS spins the wheel and dims play until a slice is chosen.
                                // "error" shows msg in an alert. Any other status shows nothing.
                                if (status.equals("SUCCESS")) {

                                    int index = getRandomIndex();
                                    luckyWheel.startLuckyWheelWithTargetIndex(index);
                                    findViewById(R.id.play).setEnabled(false);
                                    findViewById(R.id.play).setAlpha(.5f);

                                } else if (status.equals("error")) {


                                    SweetAlertDialog pDialog = new SweetAlertDialog(SpinActivity.this, SweetAlertDialog.ERROR_TYPE);
                                    pDialog.setTitleText(msg);
                                    pDialog.show();


                                }



                            }

                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(SpinActivity.this, error.toString(), Toast.LENGTH_LONG).show();


                    }
                });
                // Adding request to request queue
                Util.requestQueue(SpinActivity.this).add(jsonObjRequest);

            }
        });

        luckyWheel.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                if (index == 1) {
                    points=Integer.parseInt(position_1);
                }
                if (index == 2) {
                    points=Integer.parseInt(position_2);
                }
                if (index == 3) {
                    points=Integer.parseInt(position_3);
                }
                if (index == 4) {
                    points=Integer.parseInt(position_4);
                }
                if (index == 5) {
                    points=Integer.parseInt(position_5);
                }
                if (index == 6) {
                    points=Integer.parseInt(position_6);
                }
                if (index == 7) {
                    points=Integer.parseInt(position_7);
                }
                if (index == 8) {
                    points=Integer.parseInt(position_8);
                }


                // If the fb_native placement is ready it is shown; otherwise a rewarded video is
                // loaded and shown once received. In both branches, doTask and re-enabling play
                // run right after, whatever happens to the ad.
                if (UnityAds.isReady(Util.getStringPreferences(SpinActivity.this,"fb_native",""))) {
                    UnityAds.show(SpinActivity.this);

                    doTask(getApplicationContext());
                    findViewById(R.id.play).setEnabled(true);
                    findViewById(R.id.play).setAlpha(1f);
                } else {
                    final StartAppAd rewardedVideo = new StartAppAd(SpinActivity.this);
                    rewardedVideo.setVideoListener(new VideoListener() {
                        @Override
                        public void onVideoCompleted() {

                        }
                    });

                    rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad arg0) {
                            // show ad now
                            rewardedVideo.showAd();
                        }

                        @Override
                        public void onFailedToReceiveAd(Ad arg0) {
                        }
                    });


                    // The application context is passed, so the request queue and toasts are not
                    // tied to this activity instance.
                    doTask(getApplicationContext());
                    findViewById(R.id.play).setEnabled(true);
                    findViewById(R.id.play).setAlpha(1f);
                }

            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void showRewardedVideo() {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      // Every menu item, including the toolbar's Up arrow, acts as the back button.
      onBackPressed();
        return true;
    }
}
