/*
 * Robolectric tests of the splash screen and the main menu first_java. The file also holds static
 * helpers that ChannelsTest imports. loadConfig fills ConfigLoader the way a loaded config would,
 * and disconnect removes the active network. waitFor runs the main looper in real time for network
 * callbacks. latestDialogText, nextStarted and assertOpens each run the looper before reading what
 * was shown or started, because the app posts that work to the looper.
 */
package com.zaldavel.free_2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashAndMainMenuTest {

    /** Fills ConfigLoader as its onResponse does for a loaded config. */
    static void loadConfig() {
        // Tests change single fields after this call. For example, a bannerAdId of "null" leaves
        // the menu with no banner, and a promoUrl of "null" shows no promo.
        ConfigLoader.bannerAdId = "banner-id";
        ConfigLoader.interstitialAdId = "interstitial-id";
        ConfigLoader.listAdId = "list-id";
        ConfigLoader.helpUrl = "https://help.example/";
        ConfigLoader.othersUrl = "null";
        ConfigLoader.mixUrl = "https://mix.example/";
        ConfigLoader.countriesUrl = "https://countries.example/";
        ConfigLoader.sportsUrl = "https://sports.example/live.m3u8";
        ConfigLoader.cricketUrl = "https://cricket.example/";
        ConfigLoader.shareText = "https://share.example/";
        ConfigLoader.promoEnabled = false;
        ConfigLoader.promoImageUrl = "null";
        ConfigLoader.promoUrl = "null";
        ConfigLoader.promoCancelable = false;
        ConfigLoader.downloadPackage = "com.example.other";
        ConfigLoader.premiumUrl = "https://premium.example/";
        // Marks the config as loaded; the unreachable-config test expects a failed load to set it
        // back to false.
        ConfigLoader.configLoaded = true;
    }

    static void disconnect() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes NetworkChecker.isConnected return false.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Runs the main looper in real time, for the app's network callbacks, until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 steps of 50 ms, about 10 seconds. The sleep gives background network threads
        // real time, and idleFor runs the callbacks they post while advancing the looper clock.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked again after the loop, so a condition that never holds fails the test instead of
        // passing silently.
        assertTrue(done.getAsBoolean());
    }

    /** The texts of the dialog shown last, once the main looper has run. */
    static String latestDialogText() {
        // Idling first lets dialogs that were posted to the looper appear before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The list's toString gives the form "[a, b]", so an ad dialog holding one text reads
        // "[Ad: interstitial-id]".
        return AppLauncher.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call gives the next
        // started activity and null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertOpens(String url) {
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private first_java menu;

    @Before
    public void setUp() {
        loadConfig();
    }

    private first_java openMenu() {
        menu = Robolectric.buildActivity(first_java.class).setup().get();
        return menu;
    }

    @Test
    public void splashAnimatesThenOpensMainMenuAfterDelay() {
        // Only create runs, so the animations can be checked before the looper advances.
        splash splash = Robolectric.buildActivity(splash.class).create().get();
        ImageView logo = splash.findViewById(R.id.img_circle);
        assertNotNull(logo.getDrawable());
        assertNotNull(logo.getAnimation());
        assertNotNull(splash.findViewById(R.id.txtwelcome).getAnimation());

        // Nothing is started after 5400 ms and the menu is started by 5500 ms, so the delay falls
        // in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5400));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(first_java.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A splash paused right after setup starts nothing even after a full 5500 ms.
        Robolectric.buildActivity(splash.class).setup().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertNull(nextStarted());
    }

    @Test
    public void unreachableConfigLeavesItUnloadedAndMenuShowsConnectionError() throws Exception {
        // The real loader runs here and its request is expected to fail, which turns configLoaded
        // from true back to false.
        ConfigLoader.loadConfig(RuntimeEnvironment.getApplication());
        waitFor(() -> !ConfigLoader.configLoaded);

        openMenu();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.connectionerror_msg), shadowOf(dialog).getMessage());
        // The connection dialog ignores back; only its negative button finishes the menu, after
        // the looper runs.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void noConnectionShowsConnectionError() {
        disconnect();
        openMenu();
        assertEquals(menu.getString(R.string.connectionerror_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void loadedConfigShowsPopupWelcomeBannerAndInterstitial() {
        openMenu();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.popup_msg), shadowOf(popup).getMessage());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Welcome"));
        RelativeLayout adMobView = menu.findViewById(R.id.adMobView);
        assertEquals("banner-id", ((AdView) adMobView.getChildAt(0)).getAdUnitId());
        assertEquals("[Ad: interstitial-id]", latestDialogText());

        // Setting the banner id to "null" leaves adMobView without any child.
        ConfigLoader.bannerAdId = "null";
        openMenu();
        assertEquals(0, ((RelativeLayout) menu.findViewById(R.id.adMobView)).getChildCount());
    }

    @Test
    public void premiumAsksBeforeOpeningAnAddressAndToastsAnythingElse() {
        openMenu().findViewById(R.id.btnpremium).performClick();
        // An address in premiumUrl is opened only after the dialog's positive button; any other
        // text is shown as a toast and starts nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertOpens("https://premium.example/");

        ConfigLoader.premiumUrl = "Coming soon";
        menu.findViewById(R.id.btnpremium).performClick();
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void helpAndRateOpenTheirAddresses() {
        openMenu().findViewById(R.id.m_btnhelp).performClick();
        assertOpens("https://help.example/");
        menu.findViewById(R.id.m_btnrate).performClick();
        assertOpens(menu.getString(R.string.app_url));
    }

    @Test
    public void downloadLaunchesInstalledPackageOrOpensItsStorePage() {
        // While the package is not installed, the button opens that package's store page.
        openMenu().findViewById(R.id.m_btndownload).performClick();
        assertOpens("market://details?id=com.example.other");

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.other";
        shadowOf(menu.getPackageManager()).installPackage(installed);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.other";
        launcher.activityInfo.name = "com.example.other.Main";
        // Once the package is installed and resolves a MAIN/LAUNCHER activity, that activity is
        // started instead.
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.other"), launcher);
        menu.findViewById(R.id.m_btndownload).performClick();
        assertEquals("com.example.other.Main", nextStarted().getComponent().getClassName());

        // Text that is not a package name is shown as a toast.
        ConfigLoader.downloadPackage = "Not yet";
        menu.findViewById(R.id.m_btndownload).performClick();
        assertEquals("Not yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheConfiguredText() {
        openMenu().findViewById(R.id.m_btnshare).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a plain-text SEND intent whose text is share_text formatted with
        // shareText.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(menu.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(menu.getString(R.string.share_text, "https://share.example/"), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void startOpensChannelsScreen() {
        openMenu().findViewById(R.id.m_btnstart).performClick();
        assertEquals(webview_java.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backAsksToRateThenRateOpensStoreAndExitFinishes() {
        openMenu().onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Rate opens the store page and leaves the menu running, while Exit finishes it once the
        // looper has run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertOpens(menu.getString(R.string.app_url));
        assertFalse(menu.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void packageCheckStopsAnotherPackage() {
        // Only the reported package name differs; verifyPackageName compares it with the Java
        // package of Config and throws on a mismatch.
        Context other = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.example.copy";
            }
        };
        assertThrows(SecurityException.class, () -> Config.verifyPackageName(other));
    }
}
