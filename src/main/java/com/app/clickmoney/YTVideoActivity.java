/*
 * Plays a YouTube video by id while a countdown of the "timer" extra runs, then asks the server to
 * credit the user for the video. The timer starts in onCreate next to the player and does not
 * depend on playback. When the credit reply arrives, a dialog shows the server's msg and an ad is
 * shown from Unity Ads or StartApp. On success the returned balance is broadcast locally under the
 * "pushPoints" action. Back and destruction cancel the timer so no credit is sent after leaving.
 */
package com.app.clickmoney;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.startapp.sdk.ads.banner.Mrec;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YTVideoActivity extends AppCompatActivity {
    /**
     * Started in onCreate; onBackPressed and onDestroy cancel it so onFinish and its credit
     * request do not run after the screen is left.
     */
    CountDownTimer countDownTimer;
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);

    /**
     * Delivers the new balance to in-process receivers registered with LocalBroadcastManager for
     * "pushPoints"; credit_amount is always sent empty, so receivers get only the balance.
     */
    private void updateBalance(String balance)
    {
        Intent intent = new Intent("pushPoints");
        intent.putExtra("updated_balance",balance);
        intent.putExtra("credit_amount","");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Log.d("broadcast","Sent");
    }

    @Override
    public void onBackPressed() {
        countDownTimer.cancel();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_y_t_video);
      final  TextView timerText =findViewById(R.id.tvTimer);
       final CircularProgressBar circularProgressBar=findViewById(R.id.progressBars);
        RelativeLayout mrecContainer = findViewById(R.id.startAppMrec);
        // A StartApp medium rectangle banner added in code, sized to its content and pinned bottom
        // center in the startAppMrec container.
        Mrec mrec = new Mrec(this);
        RelativeLayout.LayoutParams mrecParameters = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mrecParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mrecParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mrecContainer.addView(mrec, mrecParameters);

        // The "timer" extra must be a decimal integer string, otherwise parseInt throws and
        // onCreate fails; e.g. "20" gives 20000 ms.
        int timerSeconds = Integer.parseInt(getIntent().getStringExtra("timer"));
        int timerMillis = timerSeconds * 1000;
        final String videoId = getIntent().getStringExtra("video_id");
        final  String webId = getIntent().getStringExtra("id");
        // Captured by the timer's credit request; empty if no user id is stored.
        final  String userId = Util.getStringPreferences(this,"UserId","");


        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Registers the player view as a lifecycle observer so it receives this activity's
        // lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // Starts the video from second 0 once the player is ready; the credit timer runs
                // regardless of this.
                youTubePlayer.loadVideo(videoId, 0f);
            }
        });

        countDownTimer = new CountDownTimer(timerMillis, 1000) { // adjust the milli seconds here
            public void onTick(long millisUntilFinished) {
                long secs = millisUntilFinished / 1000;
                // Whole seconds left as a share of timerSeconds: 20 s in total with 5300 ms left
                // gives secs 5 and 100 * 5 / 20 = 25 percent.
                circularProgressBar.setProgress(100f * secs / timerSeconds);
                if (timerText != null) {
                    timerText.setText(String.valueOf(secs));
                }

            }

            public void onFinish() {
                final Map<String, String> params = new HashMap<String, String>();
                // The video is identified to the credit endpoint by the "id" extra in the webId
                // parameter, together with the device id and the stored user id.
                String urll = "https://rewards.example/rewardme/webservices/creditvidpoint.php?device_id=" + Util.deviceId(YTVideoActivity.this) + "&userId=" + userId + "&webId=" + webId;
                Log.d("MyParams", urll);
                final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                        urll, new JSONObject(params),
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                Log.d("MyResVolley", "Res" + response.toString());
                                String error = response.optString("error");
                                final String balance = response.optString("balance");
                                String msg = response.optString("msg");
                                // Any error value other than exactly "true", including a missing
                                // key, shows a success dialog with the server's msg.
                                SweetAlertDialog alertDialog = new SweetAlertDialog(YTVideoActivity.this, error.equals("true") ? SweetAlertDialog.ERROR_TYPE : SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText(msg);
                                alertDialog.show();


                                // Runs for both outcomes: the Unity placement stored under
                                // "fb_native" is shown if ready; otherwise a StartApp rewarded
                                // video is loaded and shown when it arrives, or nothing if loading
                                // fails.
                                if (UnityAds.isReady(Util.getStringPreferences(YTVideoActivity.this, "fb_native", ""))) {
                                    UnityAds.show(YTVideoActivity.this);
                                } else {
                                    final StartAppAd startAppAd = new StartAppAd(YTVideoActivity.this);
                                    startAppAd.setVideoListener(new VideoListener() {
                                        @Override
                                        public void onVideoCompleted() {
                                        }
                                    });
                                    startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
                                        @Override
                                        public void onReceiveAd(Ad ad) {
                                            startAppAd.showAd();
                                        }

                                        @Override
                                        public void onFailedToReceiveAd(Ad ad) {
                                        }
                                    });

                                }

                                // Only non-error replies broadcast the returned balance, which is
                                // passed on as text and is empty if the key is missing.
                                if (!error.equals("true")) {
                                    updateBalance(balance);
                                }

                            }


                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only shows the error text; no dialog, ad or broadcast
                        // follows.
                        Toast.makeText(YTVideoActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                });

                // Adding request to request queue
                RequestQueue requestQueue = Util.requestQueue(YTVideoActivity.this);
                requestQueue.add(jsonObjReq);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer on destroy so a stale onFinish cannot send a credit request.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
