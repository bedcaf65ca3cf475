/*
 * Signs a user in by phone and password through the Retrofit API. On a SUCCESS status every key
 * and value in the reply's data map is copied into the shared preferences file named by
 * HomeNew.mypreference. It then opens MainActivity and finishes, so back does not return to the
 * login form. Any other reply, or a network failure, only shows a toast. The signup button opens
 * SignupActivity on top of this screen.
 */
package com.app.clickmoney;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.clickmoney.fragments.HomeNew;
import com.app.clickmoney.model.Result;
import com.app.clickmoney.rest.ApiClient;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    /**
     * Bound in onCreate and read by login(), so login() must not run before onCreate.
     */
    EditText phoneText, passwordText;

    private void login() {
        // The phone is trimmed but the password is sent as typed, so leading or trailing spaces
        // count as part of it.
        ApiClient.getApi().userLogin(phoneText.getText().toString().trim(), passwordText.getText().toString())
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // Retrofit gives a null body for a non-2xx HTTP status, so the else branch
                        // then shows the HTTP reason phrase instead of a server message.
                        Result result = response.body();
                        if (result != null && "SUCCESS".equals(result.getStatus())) {
                            SharedPreferences.Editor editor = getSharedPreferences(HomeNew.mypreference, Context.MODE_PRIVATE).edit();
                            // Keys are stored under the names the server uses; other screens read
                            // them back through Util.getStringPreferences, for example "UserId".
                            // Keys absent from this reply keep their old values.
                            for (Map.Entry<String, String> entry : result.getData().entrySet()) {
                                editor.putString(entry.getKey(), entry.getValue());
                            }
                            // apply() writes to disk in the background but updates the in-memory
                            // values at once, so MainActivity, started next, already sees them.
                            editor.apply();
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, result == null ? response.message() : result.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneText = findViewById(R.id.phone);
        passwordText = findViewById(R.id.password);

        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        findViewById(R.id.signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignupActivity.class));
            }
        });
    }
}
