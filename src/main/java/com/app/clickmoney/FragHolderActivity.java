/*
 * Hosts the Home fragment under a toolbar that shows an up arrow, and treats any toolbar item, the
 * arrow included, as the back action.
 */
package com.app.clickmoney;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.clickmoney.fragments.Home;

public class FragHolderActivity extends AppCompatActivity implements Home.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frag_holder);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs only on first creation; after a configuration change the fragment manager restores
        // the shown fragment, and replacing it again would throw away that restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new Home()).commit();
        }
    }

    /**
     * Required by Home's listener interface; calls from the fragment are ignored here.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * No item id is checked, so every menu item, not just the up arrow, goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
