/*
 * Registers a new account by sending the trimmed form fields with the device's ANDROID_ID through
 * the Retrofit API. The reply's message is shown whatever the outcome. On SUCCESS the activity
 * finishes, revealing the login screen that opened it.
 */
package com.app.clickmoney;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.clickmoney.model.Result;
import com.app.clickmoney.rest.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupActivity extends AppCompatActivity {

    /**
     * Looks the field up at click time, so each id must name an EditText in activity_signup.
     * Unlike in LoginActivity, the password is trimmed too.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void signUp() {
        // Arguments are positional and must follow ApiInterface.userSignUp's order; the last one
        // is always sent as an empty string.
        ApiClient.getApi().userSignUp(Util.deviceId(this), text(R.id.name), text(R.id.phone), text(R.id.password),
                text(R.id.email), text(R.id.referral), "")
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        Result result = response.body();
                        // The toast comes before the status check, so both success and refusal
                        // show the server's msg; a null body shows the HTTP reason phrase instead.
                        Toast.makeText(SignupActivity.this, result == null ? response.message() : result.getMsg(), Toast.LENGTH_LONG).show();
                        if (result != null && "SUCCESS".equals(result.getStatus())) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        Toast.makeText(SignupActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        findViewById(R.id.signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });
    }
}
