/*
 * Shows channel web pages in a WebView and hands stream links to an external player app. onCreate
 * first checks connectivity; when online it shows the optional promo dialog, checks that the
 * player is installed, requests the first interstitial and the banner ad, fetches a JSON list of
 * playlist prefixes, and sets up the WebView with ChannelWebViewClient. Category buttons call
 * openChannel, which sends "list" and "null" to the recycleview activity, media file suffixes to
 * playWithWuffyPlayer and anything else into the WebView. The static loadCount is incremented by
 * openChannel and reset by onCreate and by the progress callback once it requests the second
 * interstitial. The static otherPlaylistUrls is filled asynchronously by the fetch and read by
 * shouldOverrideUrlLoading.
 */
package com.zaldavel.free_2018;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class webview_java extends Activity {

    private WebView webView;
    /**
     * Static, so every instance of this activity shares one count; it is also sent as the "x"
     * extra when recycleview is opened.
     */
    static int loadCount=0;



    /**
     * Assigned in onCreate before checkWuffyInstalled runs; before that it is null, and
     * isPackageInstalled then finds no match and returns false.
     */
    private String wuffyPackageName;
    private AlertDialog.Builder alertBuilder;
    /**
     * Address fetched by loadOtherPlaylistUrls, computed once when the class loads from the Config
     * helper calls.
     */
    private static final String playlistUrl=Config.copyString(Config.copyStringAgain(
            Config.shiftDown4Third("lxxt>")+
                    Config.shiftDown7Again("66")+
                    Config.shiftDown10Third("wk|myk}ox}sywkn|sn")+Config.shiftDown30Again("L")+
                    Config.shiftDown4Fourth("{ifwmxi")+Config.shiftDown7Again("6")+Config.shiftUp75000145(Config.shiftDown4Fourth("hemp}$mtxz"))+Config.shiftDown10Again("9")+Config.shiftUp7549878(Config.shiftUp7Third("[eZ\\deblm"))));
    /**
     * Only ever appended to, never cleared, so every onCreate that gets a response adds its
     * entries again; duplicates only cost extra loop passes, because the first prefix match
     * returns.
     */
    public static ArrayList<String> otherPlaylistUrls = new ArrayList<>();


    /**
     * The dialog cannot be cancelled, so OK is the only way out, and it finishes the activity,
     * because without a connection onCreate skipped all WebView setup.
     */
    private void showNoInternetDialog() {
        alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("Internet Connection Error");
        alertBuilder.setCancelable(false).setMessage("Please Connect to internet and try again.");
        alertBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                webview_java.this.finish();
            }

        });
        alertBuilder.show();
    }

    /**
     * Builds an explicit intent for the player component, passing the URL both as data and as the
     * "path" extra. It starts the intent only when the package is installed; otherwise it offers
     * the store page. The intent is built either way.
     */
    private void playWithWuffyPlayer(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setComponent(new ComponentName("co.wuffy.player", "org.wuffy.videoplayer.WuffyPlayer"));
        intent.setData(Uri.parse(url));
        intent.putExtra("path", url);
        intent.putExtra("name", "IPTV");
        // The cast stores the value as a byte extra rather than an int.
        intent.putExtra("decode_mode", (byte)2);
        intent.putExtra("secure_uri", true);
        if (isPackageInstalled(wuffyPackageName)) {
            startActivity(intent);
        } else {
            android.app.AlertDialog.Builder alertbox = new android.app.AlertDialog.Builder(this);
            alertbox.setMessage(R.string.wuffyerror_msg);
            alertbox.setCancelable(true);
            alertbox.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("market://details?id=co.wuffy.player"));
                            startActivity(i);
                        }
                    });

            alertbox.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // donothing
                        }
                    });

            alertbox.create().show();
        }
    }

    /**
     * Called once from onCreate to warn early; the dialog matches the fallback in
     * playWithWuffyPlayer. The launch intent on the next line is requested but its result is not
     * used.
     */
    private void checkWuffyInstalled() {
        getPackageManager().getLaunchIntentForPackage(wuffyPackageName);
        if (!isPackageInstalled(wuffyPackageName)) {
            android.app.AlertDialog.Builder alertbox = new android.app.AlertDialog.Builder(this);
            alertbox.setMessage(R.string.wuffyerror_msg);
            alertbox.setCancelable(true);
            alertbox.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("market://details?id=co.wuffy.player"));
                            startActivity(i);
                        }
                    });

            alertbox.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // donothing
                        }
                    });

            alertbox.create().show();
        }
    }

    private InterstitialAd firstInterstitialAd, secondInterstitialAd;
    private RequestQueue requestQueue;

    /**
     * Sends a GET for playlistUrl through Volley. The response is parsed as a JSON object holding
     * an array, and each element's string field is appended to otherPlaylistUrls; both keys come
     * from the Config helpers. A parse error or a missing key ends in a toast, and entries added
     * before the failure stay in the list.
     */
    private void loadOtherPlaylistUrls() {

        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                playlistUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject playlistsObject = new JSONObject(result);
                            JSONArray playlistArray = playlistsObject.getJSONArray(Config.copyKeyString(Config.shiftDown5("gqfhpqnxy")));
                            for (int i = 0; i < playlistArray.length(); i++) {
                                JSONObject playlistObject = playlistArray.getJSONObject(i);
                                String playlistUrl = playlistObject.getString(Config.copyKeyString(Config.shiftDown5("zwq")));
                                otherPlaylistUrls.add(playlistUrl);
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    };
                }
        );
        // A new queue is made for each call and kept in the field so that onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Reads the promo image, link and cancel flag from ConfigLoader and shows the dialog only when
     * neither the image nor the link is the text "null". Exit ends the whole process with
     * System.exit(0). OK and a tap on the image both open dialogUrl through a view intent without
     * dismissing the dialog.
     */
    private void showPromoDialog() {

        final String imageUrl = ConfigLoader.promoImageUrl;
        final String dialogUrl = ConfigLoader.promoUrl;
        final boolean isCancelable = ConfigLoader.promoCancelable;

        if (!imageUrl.equals("null") && !dialogUrl.equals("null")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // When promoCancelable is false, the promo dialog cannot be dismissed with back or an
            // outside tap. Only its buttons act.
            builder.setCancelable(isCancelable);

            View view = getLayoutInflater().inflate(R.layout.dialog, null);
            ImageView image = view.findViewById(R.id.img);
            Picasso.with(getApplicationContext()).load(imageUrl).fit().into(image);

            Button btnOk = view.findViewById(R.id.btnok);
            Button btnExit = view.findViewById(R.id.btnexit);
            btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.exit(0);
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dialogUrl));
                    startActivity(intent);
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dialogUrl)));
                }
            });
            builder.setView(view);
            builder.create().show();
        }
    }
    /**
     * The Load_ methods are public, take a View and return void, which is the signature Android
     * needs for android:onClick in a layout. Each passes one ConfigLoader URL to openChannel. Its
     * toast shows whichever branch openChannel took, even when that branch already toasted for
     * recycleview.
     */
    public void Load_Countries(View v){
        openChannel(ConfigLoader.countriesUrl);
        Toast.makeText(getApplicationContext(), "Loading COUNTRIES IPTV...", Toast.LENGTH_SHORT).show();
    }
    public void Load_Cricket(View v){

        openChannel(ConfigLoader.cricketUrl);
        Toast.makeText(getApplicationContext(), "Loading CRICKET IPTV...", Toast.LENGTH_SHORT).show();
    }

    public void Load_Mix(View v){
        openChannel(ConfigLoader.mixUrl);
        Toast.makeText(getApplicationContext(), "Loading WORLD MIX IPTV...", Toast.LENGTH_SHORT).show();
    }

    public void Load_Others(View v){
        openChannel(ConfigLoader.othersUrl);
        Toast.makeText(getApplicationContext(), "Loading OTHER CHANNELS...", Toast.LENGTH_SHORT).show();
    }

    public void Load_Sports(View v){
        openChannel(ConfigLoader.sportsUrl);
        Toast.makeText(getApplicationContext(), "Loading SPORTS IPTV...", Toast.LENGTH_SHORT).show();
    }



    /**
     * Skipped when interstitialAdId is the text "null" or empty. Each call makes a new
     * InterstitialAd in firstInterstitialAd and shows it as soon as it reports loaded.
     */
    public void loadInterstitialAd() {
        final String adId = ConfigLoader.interstitialAdId;
        if (!adId.equals("null") && adId != null && !adId.equals("")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            firstInterstitialAd = new InterstitialAd(this);
            firstInterstitialAd.setAdUnitId(adId);
            firstInterstitialAd.loadAd(adRequest);
            firstInterstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    if (firstInterstitialAd.isLoaded()) {
                        firstInterstitialAd.show();
                    }
                }
            });
        }
    }

    /**
     * Scans every installed application (flags 0) for an exact package name match; an empty list
     * or no match gives false.
     */
    public boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(packageName))
                return true;
        }
        return false;
    }





    /**
     * Works the same way as loadInterstitialAd, but uses listAdId and secondInterstitialAd; only
     * the WebChromeClient progress callback in onCreate calls it.
     */
    public void loadSecondInterstitialAd() {
        final String adId = ConfigLoader.listAdId;
        if (!adId.equals("null") && adId != null && !adId.equals("")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            secondInterstitialAd = new InterstitialAd(this);
            secondInterstitialAd.setAdUnitId(adId);
            secondInterstitialAd.loadAd(adRequest);
            secondInterstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    if (secondInterstitialAd.isLoaded()) {
                        secondInterstitialAd.show();
                    }
                }
            });
        }
    }

    public void openChannel(String url) {
        if (url.equals("list") || url.equals("null")) {
            loadCount++;
            Bundle extras = new Bundle();
            // recycleview receives the count after this increment, so the first list opened after
            // onCreate gets 1.
            extras.putInt("x",loadCount);
            Intent intent = new Intent(this, recycleview.class);
            intent.putExtras(extras);
            startActivity(intent);
            Toast.makeText(getApplicationContext(), "Playlist 2 Loading...", Toast.LENGTH_SHORT).show();

        } else if (url.endsWith(".flv") || url.endsWith(".m3u8?bitrate=800") || url.endsWith(".mkv") || url.endsWith("m3u") || url.endsWith("m3u/") || url.endsWith("?.mx") || url.endsWith(".avi") || url.endsWith(".m3u") || url.endsWith(".asf") || url.endsWith(".f4v") || url.endsWith("m3u8") || url.endsWith(".mp4") || url.endsWith(".ts")) {
            playWithWuffyPlayer(url);
        }else {
            webView.loadUrl(url);
            loadCount++;
        }
    }

    /**
     * Used from the layout as a click handler; it always opens recycleview through the "list"
     * marker.
     */
    public void load_list(View v){
        openChannel
                ("list");

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        // Has to be set before checkWuffyInstalled below, which reads it.
        wuffyPackageName = "co.wuffy.player";
        webView = findViewById(R.id.webview);
        // Resets the shared count each time the activity is created, so the ad threshold is
        // counted from this screen's start.
        loadCount=0;


        // When NetworkChecker reports no connection, no ads, fetch or WebView setup happen; only
        // the dialog is shown.
        if (NetworkChecker.isConnected(this)) {

            if (ConfigLoader.promoEnabled) {
                showPromoDialog();
            }
            checkWuffyInstalled();
            loadInterstitialAd();
            final String adId = ConfigLoader.bannerAdId;


            // Adds the banner only for a real id: the ad container is centred horizontally, then a
            // SMART_BANNER AdView is created in code, added and loaded.
            if (!adId.equals("null") && adId != null && !adId.equals("")) {
                RelativeLayout layout = findViewById(R.id.adMobView);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layout.setLayoutParams(params);

                AdView mAdView = new AdView(getApplicationContext());
                mAdView.setAdSize(AdSize.SMART_BANNER);
                mAdView.setAdUnitId(adId);
                layout.addView(mAdView);

                AdRequest bannerRequest = new AdRequest.Builder().build();
                mAdView.loadAd(bannerRequest);
            }
            // The fetch finishes asynchronously, so pages opened before its response are checked
            // against a list that may still be empty.
            loadOtherPlaylistUrls();

            webView.setHorizontalScrollBarEnabled(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setJavaScriptEnabled(true);

            setProgressBarVisibility(true);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(false);
            // A wide viewport with an initial scale of 1 percent lets the WebView zoom out to fit
            // the page width, and zoom is disabled above.
            webView.getSettings().setUseWideViewPort(true);
            webView.setInitialScale(1);

            // No start URL is loaded here; the WebView shows content only after restoring saved
            // state or after openChannel is called.
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            }


            // ChannelWebViewClient decides every navigation inside the page, and the chrome client
            // below checks the ad threshold on each progress change.
            webView.setWebViewClient(new ChannelWebViewClient());
            webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    super.onProgressChanged(view, progress);
                    // every sixth page load shows the second interstitial
                    if (view.getProgress() != 100 && loadCount>=6) {
                        loadSecondInterstitialAd();
                        loadCount=0;
                    }
                }


            });
            // Reached only on the connected path, after the WebView is configured.
            RateDialogs.showRateReminder(this);
        } else {
            showNoInternetDialog();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is null when onCreate took the no-internet path, so this check stops a
        // NullPointerException.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The constructor is private, so only code inside this activity can create it.
     */
    public class ChannelWebViewClient extends WebViewClient {

        private ChannelWebViewClient() {
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            // Only a failed page load shows the error page; a failed image or ad leaves the page.
            if (!request.isForMainFrame()) {
                return;
            }
            // This HTML replaces the failed page; loadData is given a null encoding, and the page
            // text points the user to the connection.
            String htmlData = "<html><head></head><body><center></br></br></br></br></br></br></br></br><h1>OOPS! Error Occurred</br> </br>Error occuring due to internet connection Issue or server on maintanance.</br></br>Please check your internet connection and relaunch application.</br></br>Or</br></br> Try after sometime. </h1></body></html>";
            view.loadData(htmlData, "text/html", null);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning false lets the WebView load the URL itself; true means the URL was dealt
            // with here. Schemes that match none of the branches below, such as "intent:", fall
            // through with false.
            boolean isOverride = false;
            // A URL that starts with any downloaded playlist prefix is stopped, and true is
            // returned at once, so none of the media or site rules below ever apply to it.
            for (int i = 0; i < otherPlaylistUrls.size(); i++) {
                String playlistUrl = otherPlaylistUrls.get(i);
                if (url.startsWith(playlistUrl)) {
                    view.stopLoading();
                    Toast.makeText(getApplicationContext(), "Go to Others playlist", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
            if (url.startsWith("rtmp") || url.endsWith(".flv") ||url.endsWith(".m3u8?bitrate=800")||url.endsWith(".mkv")|| url.startsWith("acestream://") || url.endsWith("m3u") || url.startsWith("httphost://$http-raw=") || url.startsWith("http://tinyurl.com/") || url.endsWith("?.mx") || url.endsWith(".avi")|| url.endsWith(".asf") || url.endsWith(".f4v") || url.startsWith("xmtv://")|| url.endsWith("m3u8")||url.endsWith(".mp4")|| url.endsWith(".ts") || url.startsWith("http://www.multiurl.com/") || url.startsWith("rtsp://") || url.startsWith("mms:")) {
                playWithWuffyPlayer(url);
                isOverride = true;
            } else if (url.endsWith(".apk")) {
                view.stopLoading();
                isOverride = true;
            } else if (url.startsWith("http://www.youtube.com/") || url.startsWith("https://www.youtube.com/") || url.startsWith("http://m.youtube.com/") || url.startsWith("https://m.youtube.com/") || url.startsWith("vnd.youtube") || url.startsWith("http://www.dailymotion.com/")) {
                view.stopLoading();
                isOverride = true;
            } else if (url.startsWith("market://") || url.startsWith("https://play.google.com/")) {
                view.stopLoading();
                isOverride = true;
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                // Plain web links are loaded into the same WebView and marked handled, so
                // navigation never leaves this activity.
                view.loadUrl(url);
                isOverride = true;
            }
            return isOverride;
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the WebView history into the bundle that onCreate hands back to restoreState.
        webView.saveState(outState);
    }
}
