/*
 * Home screen that connects five MagicButtons and one image button to actions: opening links,
 * launching or installing a package, sharing text and starting webview_java, most of them driven
 * by ConfigLoader values. onCreate first requires both a network connection and a loaded config.
 * If either is missing, it shows a dialog that cannot be cancelled and closes the screen.
 * Otherwise it loads an interstitial, shows a popup, adds a banner ad when an id is configured,
 * and shows a welcome toast. Pressing back opens a rate dialog instead of performing the default
 * action.
 */
package com.zaldavel.free_2018;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import br.com.bloder.magic.view.MagicButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class first_java extends android.support.v7.app.AppCompatActivity {


////////////////////// for interstitial ads ///////////////////////////////

    private InterstitialAd interstitialAd;

    /**
     * Set each time HowToUse runs.
     */
    String helpUrl;
    MagicButton downloadButton;
    MagicButton rateButton;
    MagicButton shareButton;
    MagicButton startButton;
    MagicButton helpButton;
    ImageButton premiumButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first);

        //  Info Section

        premiumButton = findViewById(R.id.btnpremium);

        premiumButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Premium(v);
            }
        });


        //  Info Section End


        helpButton = findViewById(R.id.m_btnhelp);

        helpButton.setMagicButtonClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HowToUse(v);
            }
        });

//-----------------------------------------------------------------------------------------------
        rateButton = findViewById(R.id.m_btnrate);

        rateButton.setMagicButtonClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Rate(v);
            }
        });
//-----------------------------------------------------------------------------------------------
        downloadButton = findViewById(R.id.m_btndownload);

        downloadButton.setMagicButtonClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Download(v);
            }
        });
//-----------------------------------------------------------------------------------------------
        shareButton = findViewById(R.id.m_btnshare);

        shareButton.setMagicButtonClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Share(v);
            }
        });
//-----------------------------------------------------------------------------------------------
        startButton = findViewById(R.id.m_btnstart);

        startButton.setMagicButtonClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StartWebview(v);

            }
        });

        // check connection and show dialog
        if (!NetworkChecker.isConnected(this) || !ConfigLoader.configLoaded) {
            // This path is also taken when the device is online but the config response had not
            // arrived before the splash timer opened this screen.
            showConnectionErrorDialog();
        } else {
            // In this branch configLoaded is already true; only connectivity is checked again.
            if (NetworkChecker.isConnected(this) && ConfigLoader.configLoaded) {
                loadInterstitialAd();
                showPopupDialog();

                // A banner is added only when the id is neither empty nor the literal "null" that
                // getString returns for a JSON null.
                String bannerId = ConfigLoader.bannerAdId;
                if (!bannerId.equals("null") && bannerId != null && !bannerId.equals("")) {
                    View admobView = findViewById(R.id.adMobView);
                    // The cast requires the adMobView element's parent to be a RelativeLayout;
                    // centring places the banner in the middle horizontally.
                    RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) admobView.getLayoutParams();
                    relParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    admobView.setLayoutParams(relParams);
                    // Created in code because the ad unit id is only known after the config has
                    // loaded.
                    AdView mAdView = new AdView(getApplicationContext());
                    // SMART_BANNER makes the banner match the screen width.
                    mAdView.setAdSize(AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(bannerId);
                    ((RelativeLayout) admobView).addView(mAdView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);

                }

                Toast.makeText(this, "      Welcome user\nPlease Enjoy our app :)", Toast.LENGTH_LONG).show();
            }
        }



    }

//@@-----------------------------------------------------------------------------------------------


    public void Premium (View view) {

        String url = ConfigLoader.premiumUrl;
        if (url.startsWith("http")) {
            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
            alertDialog.setMessage(R.string.premium_text);
            alertDialog.setCancelable(true);

            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_VIEW with an http URL is handled by a browser or a matching app.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            });
            // The "No" button just closes the dialog.
            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            alertDialog.create().show();


        } else {
            // A value that is not a link is shown to the user as a message.
            Toast.makeText(getApplicationContext(), url, Toast.LENGTH_SHORT).show();
        }
    }
    //@@-----------------------------------------------------------------------------------------------


    public void Download (View view) {

        String package_name = ConfigLoader.downloadPackage;
        if (package_name.startsWith("com.")) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(package_name);
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity.
            if (intent == null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
            } else {
                startActivity(intent);
            }
        } else {
            // Any other configured value is shown as a toast.
            Toast.makeText(getApplicationContext(), package_name, Toast.LENGTH_SHORT).show();
        }
    }

    //@@-----------------------------------------------------------------------------------------------
    public void HowToUse (View view) {

        // The help link comes from the remote config, unlike Rate, which uses a string resource.
        helpUrl = ConfigLoader.helpUrl;
        Intent w = new Intent(Intent.ACTION_VIEW, Uri.parse(helpUrl));
        startActivity(w);
    }
//@@-----------------------------------------------------------------------------------------------


    public void Rate (View view) {

        // The store link for rating is fixed in resources and does not depend on ConfigLoader.
        String url = getString(R.string.app_url);
        Intent r = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(r);
    }
    //@@-----------------------------------------------------------------------------------------------

    public void Share (View view) {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(android.content.Intent.EXTRA_SUBJECT,getString(R.string.share_subject));
        // The share_text resource is a format string, and the remote shareText is inserted as its
        // argument.
        share.putExtra(android.content.Intent.EXTRA_TEXT,getString(R.string.share_text,ConfigLoader.shareText));
        // The chooser lets the user pick the target app every time.
        startActivity(Intent.createChooser(share, "Share using : "));

    }

    //@@-----------------------------------------------------------------------------------------------


    public  void StartWebview (View view){

        // Opens the webview screen on top of this one.
        Intent p = new Intent(this, webview_java.class);
        startActivity(p);
    }

    /**
     * Because the dialog cannot be cancelled and its only button calls finish, the user cannot
     * reach the buttons without a connection and a loaded config.
     */
    private void showConnectionErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(first_java.this);
        builder.setTitle(R.string.connectionerror_title);
        builder.setCancelable(false)
                .setMessage(R.string.connectionerror_msg);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });

        builder.show();
    }

    /**
     * A cancellable message with no buttons, shown each time the config check passes in onCreate.
     */
    private void showPopupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(first_java.this);
        builder.setCancelable(true)
                .setMessage(R.string.popup_msg);
        builder.show();
    }


    // for interstitial ads

    public void  loadInterstitialAd()
    {
        // Nothing is loaded when the id is empty or the literal "null".
        String interId = ConfigLoader.interstitialAdId;
        if(interId.equals("null") || interId==null || interId.equals("") ){

        } else {
            AdRequest adRequest = new AdRequest.Builder().build();


            // Bound to this activity; a new ad object is created on each call.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(interId);
            interstitialAd.loadAd(adRequest);


            // The ad is shown as soon as it finishes loading. The isLoaded check prevents show
            // from being called on an ad that is not ready.
            interstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });
        }
    }



    @Override
    public void onBackPressed() {
       // Passes control to RateDialogs.showRateDialog and does not call super, so the default back
       // handling (closing the activity) does not run here.
       RateDialogs.showRateDialog(this);
    }


}
