/*
 * Splash screen that runs two animations, calls Config.verifyPackageName, and starts the remote
 * config load when online. After 5.5 seconds it opens first_java and finishes. The config load is
 * asynchronous, so first_java sees configLoaded only if the response arrived within that delay.
 * onPause cancels the pending timer and finishes, so leaving the splash early never opens the home
 * screen.
 */
package com.zaldavel.free_2018;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class splash extends android.support.v7.app.AppCompatActivity {

    private ImageView logoView;
    private TextView welcomeText;
    private RelativeLayout rootLayout;
    /**
     * Created on the main thread, so posted tasks run there.
     */
    private final Handler handler = new Handler();

    private void startAnimations() {
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.translate);
        // Resetting lets the animations start from the beginning.
        rotateAnimation.reset();
        translateAnimation.reset();

        // Clearing the root layout keeps any animation on it from affecting the child animations.
        rootLayout.clearAnimation();

        logoView.startAnimation(rotateAnimation);
        welcomeText.startAnimation(translateAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._splash_java);
        logoView = findViewById(R.id.img_circle);
        welcomeText = findViewById(R.id.txtwelcome);
        rootLayout = findViewById(R.id.relativelayout);
        Config.verifyPackageName(this);
        startAnimations();
        // When offline, no request is sent, configLoaded stays false, and first_java shows its
        // connection error dialog.
        if(NetworkChecker.isConnected(this)) {
            // load remote configs
            ConfigLoader.loadConfig(this);
        }


        // show main activity after 5500 milliseconds
        handler.postDelayed(new Runnable(){
            // Runs only if onPause has not removed it first.
            public void run(){
                Intent i = new Intent(splash.this, first_java.class);
                // The flag suppresses the transition animation between the two screens.
                splash.this.startActivity(
                        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                );
                // Finishing keeps back navigation from returning to the splash.
                splash.this.finish();
            }
        }, 5500L);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Passing null removes every pending task and message, including the delayed start of
        // first_java.
        handler.removeCallbacksAndMessages(null);
        finish();
    }
}
