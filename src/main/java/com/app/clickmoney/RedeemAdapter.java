/*
 * Shows a grid of rewards and lets the user send a redemption request for one of them.
 * onCreateViewHolder inflates each cell, and the ViewHolder builds its redeem dialog once.
 * onBindViewHolder fills the cell's text and image from the RedeemModel at that position. Tapping
 * a cell opens the dialog, and its send button posts the typed contact value and the item's fields
 * to the recharge web service through Volley. On a SUCCESS status, the new balance is sent as a
 * local broadcast under the "pushPoints" action.
 */
package com.app.clickmoney;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedeemAdapter extends RecyclerView.Adapter<RedeemAdapter.ViewHolder> {

    /**
     * Held by reference as given, not copied, so the caller's later edits are seen at the next
     * bind or tap.
     */
    List<RedeemModel> items;
    LayoutInflater inflater;


    /**
     * The inflater is made once from the caller's context; every later call uses the views' own
     * contexts instead.
     */
    RedeemAdapter(Context context, List<RedeemModel> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself; parent is still
        // passed so the XML layout params resolve against it.
        View view = inflater.inflate(R.layout.item_product_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // Returns 0 for every position, so these ids do not tell rows apart.
        return 0;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.titleView.setText(items.get(position).getTitle());
        // Crops to fill the view and shows the app drawable both while loading and on failure. It
        // caches source and transformed images on disk and loads at high priority.
        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.ic_paisa_tm).error(R.drawable.ic_paisa_tm).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
        // The model's image name is appended to a fixed uploads path. Glide clears any earlier
        // request on the same ImageView, so a recycled cell does not keep loading its old picture.
        Glide.with(holder.itemView.getContext())
                .load("https://rewards.example/rewardme/uploads/images/" + items.get(position).getImage())
                .apply(requestOptions)
                .into(holder.imageView);
        holder.descriptionView.setText(items.get(position).getDescription());
        // pointvalue is a String, so setText(CharSequence) is used; an int here would be read as a
        // resource id.
        holder.pointValueView.setText(items.get(position).getPointvalue());


    }

    /**
     * Non-static inner class, so its listeners can read the adapter's items list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView pointValueView;
        ImageView imageView;
        TextView descriptionView;
        /**
         * One dialog per holder, built in the constructor and reused for every tap on whatever
         * item this holder shows at the time.
         */
        Dialog redeemDialog;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.image);
            descriptionView = itemView.findViewById(R.id.desc);
            pointValueView = itemView.findViewById(R.id.currency);

            ///redeemdialog////
            redeemDialog = new Dialog(itemView.getContext());
            redeemDialog.setContentView(R.layout.redeemdialog);
            // Sizing the window only works after setContentView has created its content, so the
            // order matters.
            redeemDialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            redeemDialog.setCancelable(true);


            ////redeemdialog// end////

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The position is read at tap time rather than at bind time, so the dialog and
                    // request use the item bound now; it is final so the nested listeners can
                    // capture it.
                    final int position = getAdapterPosition();

                    redeemDialog.show();
                    final EditText emailnumber = redeemDialog.findViewById(R.id.email);
                    TextView abouttext = redeemDialog.findViewById(R.id.abouttext);
                    Button send = redeemDialog.findViewById(R.id.send);

                    // The about text holds HTML markup, which fromHtml turns into styled text.
                    abouttext.setText(Html.fromHtml(items.get(position).getAbout()));

                    // Each tap sets a new listener, replacing the old one, so send always submits
                    // the most recently tapped item.
                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The progress dialog is not cancelable, which blocks a second send
                            // while one request is pending. Both callbacks dismiss it.
                            final ProgressDialog dialog = ProgressDialog.show(itemView.getContext(), "", "Please wait...", false, false);

                            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://rewards.example/rewardme/webservices/rechargerequest.php?",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {

                                            // Dismissed before parsing, so it closes even when the
                                            // body is not valid JSON.
                                            dialog.dismiss();
                                            try {
                                                Log.d("my_res", "res : " + response);
                                                JSONObject resObj = new JSONObject(response);
                                                // optString yields "" for a missing key, so a reply
                                                // without status falls to the else branch.
                                                String status = resObj.optString("status");
                                                String msg = resObj.optString("msg");
                                                String updated_balance = resObj.optString("updated_balance");

                                                // Only the exact string "SUCCESS" closes the redeem
                                                // dialog and broadcasts; any other status leaves the
                                                // dialog open.
                                                if (status.equals("SUCCESS")) {


                                                    Toast.makeText(itemView.getContext(), msg, Toast.LENGTH_LONG).show();
                                                    redeemDialog.dismiss();

                                                    // Any receiver registered for "pushPoints" in this
                                                    // app process gets the server's updated_balance
                                                    // string.
                                                    Intent intent = new Intent("pushPoints");
                                                    intent.putExtra("updated_balance",updated_balance);
                                                    LocalBroadcastManager.getInstance(itemView.getContext()).sendBroadcast(intent);
                                                    Log.d("broadcast", "Sent");

                                                } else
                                                {
                                                    Toast.makeText(itemView.getContext(),msg, Toast.LENGTH_LONG).show();
                                                }


                                            } catch (JSONException e) {
                                                // A body that is not JSON, such as an HTML error
                                                // page, lands here and its parse message is toasted.
                                                e.printStackTrace();
                                                Toast.makeText(itemView.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                                            }

                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            dialog.dismiss();
                                            Toast.makeText(itemView.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();

                                        }
                                    }

                            ) {

                                String phone = Util.getStringPreferences(itemView.getContext(), "phone", "");


                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    String userId = Util.getStringPreferences(itemView.getContext(), "UserId", "");


                                    Map<String, String> params = new HashMap<String, String>();
                                    // MobileNo takes whatever was typed into the field with id
                                    // email.
                                    params.put("MobileNo", emailnumber.getText().toString());
                                    params.put("Details", items.get(position).getDescription());
                                    params.put("Amount", items.get(position).getPointvalue());
                                    params.put("Type", items.get(position).getTitle());
                                    // pointval carries the item's points cost, while Amount
                                    // carries its displayed value.
                                    params.put("pointval", items.get(position).getPoints());
                                    params.put("UserId", userId);

                                    Log.d("myParams",params.toString());
                                    return params;
                                }

                            };


                            RequestQueue requestQueue = Util.requestQueue(itemView.getContext());
                            requestQueue.add(postRequest);


                        }
                    });

                }
            });


        }
    }
}
