/*
 * Main screen: four nav views either swap HomeNew, Wallet or Profile into the container or open
 * SpinActivity as a separate activity. While this activity exists it listens for local
 * "pushPoints" broadcasts and writes the balance they carry into the shared preferences that the
 * fragments read. Nothing on screen is refreshed by the broadcast itself.
 */
package com.app.clickmoney;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.clickmoney.fragments.HomeNew;
import com.app.clickmoney.fragments.Profile;
import com.app.clickmoney.fragments.Wallet;

public class MainActivity extends AppCompatActivity implements Wallet.OnFragmentInteractionListener {

    /**
     * Reads the "updated_balance" extra; an empty or missing value is ignored, so a stored balance
     * is never overwritten with blank text.
     */
    private final BroadcastReceiver pointsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String balance = intent.getStringExtra("updated_balance");
            if (!TextUtils.isEmpty(balance)) {
                getSharedPreferences(HomeNew.mypreference, Context.MODE_PRIVATE).edit().putString("balance", balance).apply();
            }
        }
    };

    /**
     * replace removes whatever fragment is in the container, so tapping the current tab rebuilds
     * it as a fresh instance. No back stack entry is added, so back leaves the activity rather
     * than the tab.
     */
    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on first creation; after a configuration change the fragment manager restores the
        // fragment that was last shown.
        if (savedInstanceState == null) {
            loadFragment(new HomeNew());
        }

        findViewById(R.id.navHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new HomeNew());
            }
        });
        findViewById(R.id.navWallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new Wallet());
            }
        });
        findViewById(R.id.navProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(new Profile());
            }
        });
        findViewById(R.id.navSpin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SpinActivity.class));
            }
        });

        // Registered in onCreate and removed in onDestroy, so balances are stored even while
        // SpinActivity is in front. Without the matching unregister, the manager would keep
        // referencing this activity after it is destroyed.
        LocalBroadcastManager.getInstance(this).registerReceiver(pointsReceiver, new IntentFilter("pushPoints"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pointsReceiver);
        super.onDestroy();
    }

    /**
     * Required by Wallet's listener interface; calls from the fragment are ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
