/*
 * Robolectric tests of the channels screen webview_java, the channel list recycleview and
 * ChannelAdapter. Before each test, the config values from SplashAndMainMenuTest.loadConfig are
 * put in place, and single ConfigLoader fields are changed before a screen opens. open builds and
 * sets up an activity and keeps its screen and WebView. tap clicks a view by its text, and the
 * shared helpers read started intents, dialogs and toasts from the main looper. The static
 * webview_java.loadCount and otherPlaylistUrls carry state between screens, so tests set or clear
 * them first.
 */
package com.zaldavel.free_2018;

import static com.zaldavel.free_2018.SplashAndMainMenuTest.assertOpens;
import static com.zaldavel.free_2018.SplashAndMainMenuTest.latestDialogText;
import static com.zaldavel.free_2018.SplashAndMainMenuTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    /**
     * Set by open, so tap and the WebView checks act on the screen opened last.
     */
    private webview_java screen;
    private WebView webView;

    @Before
    public void setUp() {
        SplashAndMainMenuTest.loadConfig();
        // otherPlaylistUrls is static, so it is emptied to keep one test's entries out of the
        // next.
        webview_java.otherPlaylistUrls.clear();
    }

    /**
     * Without an installed co.wuffy.player, opening the screen shows the install offer dialog,
     * which would become the latest dialog that most tests read.
     */
    private void installPlayer() {
        PackageInfo player = new PackageInfo();
        player.packageName = "co.wuffy.player";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(player);
    }

    /**
     * setup() runs create, start, postCreate, resume and makes the activity visible, so the
     * dialogs and views shown on opening are already in place.
     */
    private webview_java open(ActivityController<webview_java> controller) {
        screen = controller.setup().get();
        webView = screen.findViewById(R.id.webview);
        return screen;
    }

    private webview_java open() {
        return open(Robolectric.buildActivity(webview_java.class));
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches views whose text contains the word, ignoring case; the first
     * match is clicked, and no match throws from found.get(0).
     */
    private void tap(String word) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void noConnectionShowsOnlyTheConnectionDialog() {
        // With no active network, the screen is expected to show the connection dialog and nothing
        // else.
        SplashAndMainMenuTest.disconnect();
        open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection Error", shadowOf(dialog).getTitle());
        // The dialog must survive a back press, so it cannot be cancelled that way.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // No banner child and no WebViewClient show that setup stopped at the dialog.
        assertEquals(0, ((RelativeLayout) screen.findViewById(R.id.adMobView)).getChildCount());
        assertNull(shadowOf(webView).getWebViewClient());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The finish is posted, so the looper must run before isFinishing turns true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void promoShowsLoadedImageAndOpensItsTarget() throws Exception {
        // Installed so that the player offer does not replace the promo as the latest dialog.
        installPlayer();
        // A 20 by 10 PNG in the cache dir gives the image loader a file URI to load without any
        // network.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "promo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ConfigLoader.promoEnabled = true;
        ConfigLoader.promoImageUrl = Uri.fromFile(png).toString();
        ConfigLoader.promoUrl = "https://promo.example/";
        open();
        Dialog promo = ShadowAlertDialog.getLatestAlertDialog();
        ImageView image = promo.findViewById(R.id.img);
        // The image arrives asynchronously, so the looper is run until a bitmap is set.
        SplashAndMainMenuTest.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // Both the OK button and the image itself must open promoUrl.
        promo.findViewById(R.id.btnok).performClick();
        assertOpens("https://promo.example/");
        image.performClick();
        assertOpens("https://promo.example/");
        // promoCancelable is still false from loadConfig, so a back press leaves the promo
        // showing.
        promo.onBackPressed();
        assertTrue(promo.isShowing());

        ConfigLoader.promoCancelable = true;
        open();
        promo = ShadowAlertDialog.getLatestAlertDialog();
        promo.onBackPressed();
        assertFalse(promo.isShowing());

        // With promoUrl "null" no new promo appears, even though promoEnabled is still true; the
        // latest dialog stays the one from the previous opening.
        ConfigLoader.promoUrl = "null";
        open();
        assertSame(promo, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void missingPlayerIsOfferedFromTheStore() {
        open();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.wuffyerror_msg), shadowOf(offer).getMessage());
        // The positive button opens the player's store page.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertOpens("market://details?id=co.wuffy.player");

        installPlayer();
        open();
        // Once the player is installed, opening the screen adds no dialog.
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void categoryButtonsRouteToListPlayerOrWebView() {
        installPlayer();
        open();
        // Others leads to the list screen with extra x set to 1, even though othersUrl is "null";
        // List uses x set to 2.
        tap("Others");
        Intent list = nextStarted();
        assertEquals(recycleview.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("x", 0));
        tap("List");
        assertEquals(2, nextStarted().getIntExtra("x", 0));

        // The .m3u8 sports address goes to the player package as intent data instead of the
        // WebView.
        tap("Sports");
        Intent play = nextStarted();
        assertEquals("co.wuffy.player", play.getComponent().getPackageName());
        assertEquals("https://sports.example/live.m3u8", play.getDataString());

        tap("Countries");
        assertEquals("https://countries.example/", shadowOf(webView).getLastLoadedUrl());
        // The static loadCount is expected to be 3 after the four taps above.
        assertEquals(3, webview_java.loadCount);
    }

    @Test
    public void mediaWithoutPlayerOffersTheInstall() {
        open();
        AlertDialog startOffer = ShadowAlertDialog.getLatestAlertDialog();
        tap("Sports");
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // A new dialog shows that tapping a media address without the player brings its own
        // install offer.
        assertNotSame(startOffer, offer);
        assertEquals(screen.getString(R.string.wuffyerror_msg), shadowOf(offer).getMessage());
    }

    @Test
    public void webViewClientStopsBlockedLinksAndLoadsTheRest() {
        installPlayer();
        // Addresses that start with this entry are refused with a toast and start no activity.
        webview_java.otherPlaylistUrls.add("https://other.example/");
        open();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/live.m3u8"));
        assertEquals("Go to Others playlist", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // An rtmp address is consumed and handed to an activity as its data.
        assertTrue(client.shouldOverrideUrlLoading(webView, "rtmp://stream.example/live"));
        assertEquals("rtmp://stream.example/live", nextStarted().getDataString());

        // Each of these is consumed without loading, so the WebView's last loaded URL stays null.
        for (String blocked : Arrays.asList("https://files.example/app.apk", "https://m.youtube.com/watch",
                "http://www.dailymotion.com/video", "market://details?id=x")) {
            assertTrue(client.shouldOverrideUrlLoading(webView, blocked));
        }
        assertNull(shadowOf(webView).getLastLoadedUrl());
        // Any other address is loaded into the same WebView and still returns true.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://page.example/"));
        assertEquals("https://page.example/", shadowOf(webView).getLastLoadedUrl());

        // An error for a sub-frame request is ignored; only a main-frame error replaces the page
        // with the error HTML, and the screen does not finish.
        client.onReceivedError(webView, request(false), null);
        assertNull(shadowOf(webView).getLastLoadData());
        client.onReceivedError(webView, request(true), null);
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("OOPS! Error Occurred"));
        assertFalse(screen.isFinishing());
    }

    /**
     * Only isForMainFrame varies; the other answers are fixed values that are enough for
     * onReceivedError.
     */
    private static WebResourceRequest request(boolean forMainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://page.example/"); }
            public boolean isForMainFrame() { return forMainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void sixthLoadBringsTheListInterstitialOnNextProgress() {
        installPlayer();
        open();
        // Opening the screen shows the interstitial, read as the text of the ad dialog, and adds a
        // banner with bannerAdId.
        assertEquals("[Ad: interstitial-id]", latestDialogText());
        RelativeLayout adMobView = screen.findViewById(R.id.adMobView);
        assertEquals("banner-id", ((AdView) adMobView.getChildAt(0)).getAdUnitId());

        // Five Mix loads followed by a progress callback still show the plain interstitial; only
        // the sixth brings the list ad. After that ad, loadCount is expected back at 0.
        for (int i = 0; i < 5; i++) {
            tap("Mix");
        }
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 50);
        assertEquals("[Ad: interstitial-id]", latestDialogText());
        tap("Mix");
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 50);
        assertEquals("[Ad: list-id]", latestDialogText());
        assertEquals(0, webview_java.loadCount);
    }

    @Test
    public void playlistRequestFailureIsToasted() throws Exception {
        installPlayer();
        open();
        // waitFor runs the looper in real time so that the playlist request can fail and post its
        // toast; no playlist URLs are stored.
        SplashAndMainMenuTest.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertTrue(webview_java.otherPlaylistUrls.isEmpty());
    }

    @Test
    public void webViewStateComesBackOnRecreate() {
        installPlayer();
        ActivityController<webview_java> controller = Robolectric.buildActivity(webview_java.class);
        open(controller);
        tap("Cricket");
        // the page that the WebView loaded goes into its history, as a real engine's would
        shadowOf(webView).pushEntryToHistory(shadowOf(webView).getLastLoadedUrl());
        // recreate saves and restores instance state, so the new WebView must return to the page
        // pushed into history above.
        controller.recreate();
        WebView restored = controller.get().findViewById(R.id.webview);
        assertNotSame(webView, restored);
        assertEquals("https://cricket.example/", restored.getUrl());
    }

    @Test
    public void everyFifthOpeningRemindsToRate() {
        installPlayer();
        // The first four openings show no dialog, and the fifth shows the rate reminder with a
        // Later button, matching RateDialogs' count that shows on multiples of 5.
        for (int i = 1; i < 5; i++) {
            open();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        open();
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Later", reminder.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        reminder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertOpens(screen.getString(R.string.app_url));
    }

    @Test
    public void channelListAsksForItsListAndShowsListInterstitialFromSixthLoad() throws Exception {
        // Six loads already counted make the list screen show the list interstitial at once and
        // reset the count to 0.
        webview_java.loadCount = 6;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), recycleview.class).putExtra("x", 6);
        recycleview list = Robolectric.buildActivity(recycleview.class, intent).setup().get();
        ProgressBar progress = list.findViewById(R.id.progressbar);
        assertEquals("[Ad: list-id]", latestDialogText());
        assertEquals(0, webview_java.loadCount);
        SplashAndMainMenuTest.waitFor(() -> ShadowToast.shownToastCount() > 0);

        int toasts = ShadowToast.shownToastCount();
        // Hiding the progress bar first proves that Refresh shows it again; the second request
        // must then post another toast.
        progress.setVisibility(View.INVISIBLE);
        list.findViewById(R.id.btnRefresh).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        SplashAndMainMenuTest.waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void channelAdapterShowsARowPerChannelAndOpensTheTappedOne() {
        // The list screen's own adapter is replaced with two known channels.
        recycleview list = Robolectric.buildActivity(recycleview.class).setup().get();
        RecyclerView recyclerView = list.findViewById(R.id.recycleview);
        recyclerView.setAdapter(new ChannelAdapter(Arrays.asList(
                new Channel("News", "file:///channels/news.png", "https://news.example/live"),
                new Channel("Sport", "file:///channels/sport.png", "https://sport.example/live")), list));
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText adds to the same list: after the Sport match, News is added, so the
        // size becomes 2 and found.get(0) is still Sport's text view.
        recyclerView.findViewsWithText(found, "Sport", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        recyclerView.findViewsWithText(found, "News", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, found.size());
        ((View) found.get(0).getParent()).performClick();
        assertOpens("https://sport.example/live");
    }
}
