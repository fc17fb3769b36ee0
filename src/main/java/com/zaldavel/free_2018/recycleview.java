/*
 * Displays a list of channels, fetched from a JSON endpoint, in a RecyclerView. onCreate reads a
 * launch count from the intent extra "x"; at 6 or more it shows the list interstitial and resets
 * webview_java.loadCount. It then sets up the list, creates one request queue, loads the channels,
 * and makes the refresh button run the load again. loadChannels shows a progress bar, requests
 * listUrl, turns each array element into a Channel made of three strings, and installs a new
 * ChannelAdapter; failures are reported as toasts. onDestroy stops the queue.
 */
package com.zaldavel.free_2018;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class recycleview extends AppCompatActivity {
    private RecyclerView recyclerView;
    /**
     * Replaced with a fresh list on every successful response.
     */
    private List<Channel> items;
    private RecyclerView.Adapter adapter;
    private Button refreshButton;
    /**
     * Built once when the class loads, by joining the results of Config string transforms in this
     * exact order.
     */
    private static final String listUrl =
            Config.copyStringAgain(Config.shiftDown4Third("lxxt>33")
                                  +Config.shiftDown7Again("thyjvhzluzpvthkypk")
                                  +Config.shiftDown30Again("L")
                                  +Config.shiftDown4Fourth("{ifwmxi")
                                  +Config.shiftDown10Third("9")
                                  +Config.shiftUp75120845(Config.shiftDown4Again("hemp}$mtxz"))
                                  +Config.shiftDown10Third("9")
                                  +Config.shiftUp71245845Third(Config.shiftUp10("m^_j[b_ij")));
    ProgressBar progressBar;
    /**
     * One queue per activity instance, stopped in onDestroy.
     */
    private RequestQueue requestQueue;

///////////////////// for interstitial ads  ///////////////////////////
private InterstitialAd interstitialAd;

    ///////////////////// launch count passed in the intent extras ///////////////////////////

    private static  int launchCount;
/**
 * Safe to call again from the refresh button; each call sends a new request and rebuilds the list
 * when the response arrives.
 */
private void loadChannels() {
    progressBar = findViewById(R.id.progressbar);
    progressBar.setVisibility(View.VISIBLE);
    StringRequest stringRequest = new StringRequest(
            StringRequest.Method.GET,
            listUrl,

            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The spinner is hidden in both the success and the error callback, so it
                    // never stays visible after a reply.
                    progressBar.setVisibility(View.INVISIBLE);
                    // A new list on each response means refreshing replaces the entries instead of
                    // adding duplicates.
                    items = new ArrayList<>();
                    try {
                        JSONObject object = new JSONObject(response);
                        // The name of the top-level array key is produced by Config transforms
                        // rather than written as a literal.
                        JSONArray array = object.getJSONArray(Config.shiftUp48784145(Config.shiftUp5("dkoqZgdno")));

                        for (int i = 0;i<array.length();i++) {
                            JSONObject o = array.getJSONObject(i);
                            // Each element must contain all three keys. One missing key throws
                            // JSONException, which skips the adapter update for the entire
                            // response.
                            Channel item = new Channel(
                                    o.getString(Config.shiftUp48784145(Config.shiftUp5("i\\h`"))),
                                    o.getString(Config.shiftUp48784145(Config.shiftUp5("dhbZpmg"))),
                                    o.getString(Config.shiftUp48784145(Config.shiftUp5("gdnoZpmg")))
                            );

                            items.add(item);
                        }

                        // A new adapter is installed on every load, so the RecyclerView always
                        // shows the latest items.
                        adapter = new ChannelAdapter(items,recycleview.this);
                        recyclerView.setAdapter(adapter);

                    } catch (JSONException e) {
                        // On a parse error the previous adapter, if any, remains in place.
                        Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(),error.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });


    // The callbacks run later on the main thread; this method returns immediately.
    requestQueue.add(stringRequest);
}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycleview);


        // If the intent has no extras, getExtras returns null and the resulting exception is
        // swallowed here, so no ad is shown; a missing "x" reads as 0.
        try {
            Bundle extras = getIntent().getExtras();

            launchCount = extras.getInt("x");


            // For example, x = 6 shows the ad and resets webview_java's counter so the count
            // starts over; x = 5 does neither.
            if(launchCount>=6) {
                loadInterstitialAd();
                webview_java.loadCount=0;
            }

        } catch (Exception e){

        }

        recyclerView = findViewById(R.id.recycleview);
        // Allowed because the list's size does not depend on its contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // An empty list until the first response arrives.
        items = new ArrayList<>();
        refreshButton = findViewById(R.id.btnRefresh);
        requestQueue = Volley.newRequestQueue(this);
        loadChannels();
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChannels();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue stops its worker threads when this screen is destroyed.
        requestQueue.stop();
    }

    private void loadInterstitialAd() {
        // Uses the list-specific ad id, not the interstitial id used by first_java.
        String interId = ConfigLoader.listAdId;
        if(interId.equals("null") || interId==null || interId.equals("")) {
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(interId);
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });
        }
    }
}
