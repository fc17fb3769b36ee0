/*
 * Fetches one JSON object over HTTP with Volley and copies its fields into static variables that
 * the activities read directly. loadConfig creates a request queue and sends a single GET to a URL
 * assembled when the class loads. On success it fills every field and then sets configLoaded; a
 * missing key or a failed request leaves configLoaded false. Until a response arrives the string
 * fields stay null and the booleans false, so readers should check configLoaded first.
 */
package com.zaldavel.free_2018;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Load configuration parameters from remote server
 * as string in JSON format.
 * It will populate variables based on parameters
 * defined in JSON string.
 */

public class ConfigLoader implements Runnable {

    /**
     * Each loadConfig call replaces this with a new queue.
     */
    static RequestQueue requestQueue;

    /**
     * Filled with getString, so a JSON null in the response comes back as the text "null";
     * first_java tests for that string before using the ad ids.
     */
    static String bannerAdId;
    static String interstitialAdId;
    static String listAdId;
    static String helpUrl;
    static String othersUrl;
    static String mixUrl;
    static String countriesUrl;
    static String sportsUrl;
    static String cricketUrl;
    static String shareText;
    /**
     * Only the text "true", in any letter case, gives true; "yes" or "1" give false.
     */
    static boolean promoEnabled;
    static String promoImageUrl;
    static String promoUrl;
    static boolean promoCancelable;
    static String downloadPackage;
    static String premiumUrl;
    /**
     * Volley delivers results on the main thread, and nothing waits for them, so a reader that
     * runs before the response sees false.
     */
    static boolean configLoaded;
    /**
     * Built once at class initialisation by joining, in this order, the results of several Config
     * string transforms; changing any piece or the order changes the endpoint.
     */
    private static final String configUrl = Config.copyString(Config.shiftDown4("lxxt>")
                                            +Config.shiftDown7("66")
                                            +Config.shiftDown10Again("wk|myk}ox}sywkn|sn")
                                            +Config.shiftDown30("L")
                                            +Config.shiftDown4Again("{ifwmxi")
                                            +Config.shiftDown7("6")
                                            +Config.shiftUp75481230(Config.shiftDown4("hemp}$mtxz"))
                                            +Config.shiftDown10Third("9")
                                            +Config.shiftUp75456785(Config.decodeSegment("wksx")));

    /**
     * Load config parameters from remote server
     */
    public static void loadConfig(final Context context) {

        // The application context keeps the queue from holding a reference to the calling activity
        // after it finishes.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());

        // A null body makes this a plain GET whose response body is parsed as a JSONObject.
        JsonObjectRequest req = new JsonObjectRequest(
                Request.Method.GET,
                configUrl,(JSONObject) null,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response){
                        try {
                            // set global variables
                            bannerAdId = response.getString(Config.bannerAdKey);
                            interstitialAdId = response.getString(Config.interstitialAdKey);
                            listAdId = response.getString(Config.listAdKey);
                            helpUrl = response.getString(Config.helpUrlKey);
                            othersUrl = response.getString(Config.othersUrlKey);
                            mixUrl = response.getString(Config.mixUrlKey);
                            countriesUrl = response.getString(Config.countriesUrlKey);
                            sportsUrl = response.getString(Config.sportsUrlKey);
                            cricketUrl = response.getString(Config.cricketUrlKey);
                            shareText = response.getString(Config.shareTextKey);
                            // Read as a string and then parsed, so the server may send either
                            // "true" or true.
                            promoEnabled = Boolean.parseBoolean(response.getString(Config.promoEnabledKey));
                            promoImageUrl = response.getString(Config.promoImageUrlKey);
                            promoUrl = response.getString(Config.promoUrlKey);
                            promoCancelable = Boolean.parseBoolean(response.getString(Config.promoCancelableKey));
                            downloadPackage = response.getString(Config.downloadPackageKey);
                            premiumUrl = response.getString(Config.premiumUrlKey);
                            // Set last, so it is true only when every key above was read without
                            // an exception.
                            configLoaded = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Fields assigned before the failing key keep their new values, so
                            // configLoaded is the only reliable indicator.
                            configLoaded = false;
                        }
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse (VolleyError error){
                        // Network failures, timeouts, error statuses and bodies that are not valid
                        // JSON all end here.
                        configLoaded = false;
                    }
                }
        );
        // The request runs asynchronously, so loadConfig returns before any field is set.
        requestQueue.add(req);
    }

    /**
     * Does nothing; the loading is done by the static loadConfig.
     */
    public void run() {
    }

}
