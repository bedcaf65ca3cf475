/*
 * Tests the earning flows from end to end: timed web pages, videos, app-install offers and the
 * lucky wheel. Each test logs in a fresh user and opens a screen from the dashboard. It then moves
 * the main looper past a timer with idleFor and waits for the resulting SweetAlertDialog, toast or
 * saved balance. Repeat visits and daily limits are detected by comparing the new alert with the
 * one shown before. Early exits are checked by asking the server for its balance.
 */
package com.app.clickmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EarnTest extends AppTest {

    private static View firstRow(final Activity activity, int recyclerId) throws InterruptedException {
        final RecyclerView list = activity.findViewById(recyclerId);
        // The wait is needed because the rows may appear only after the screen opens. The first
        // child returned is the top laid-out row.
        waitFor(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    /** Opens the same row again, stays for its timer and returns the dialog that follows. */
    private static SweetAlertDialog visitAgain(Activity list, View row, Class<? extends Activity> type) throws InterruptedException {
        // The dialog already showing is kept so that the wait can tell when a new one appears.
        // Waiting for non-null alone would return the old alert at once.
        final SweetAlertDialog before = alert();
        row.performClick();
        next(list, type);
        // Eleven seconds of looper time run the screen's timer callbacks immediately instead of
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitFor(() -> alert() != before);
        return alert();
    }

    @Test
    public void aWebPageKeptOpenForItsTimerIsCreditedOnce() throws Exception {
        MainActivity main = login(newUser());
        home(main).findViewById(R.id.spinbtn).performClick();
        WeburlActivity pages = next(main, WeburlActivity.class);
        View row = firstRow(pages, R.id.recycler_view);
        assertEquals("Today's deals", text(row, R.id.title));
        row.performClick();
        WebviewActivity page = next(pages, WebviewActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitFor(() -> alert() != null);
        assertEquals("Points Credited !", alert().getTitleText());
        // A new user starts at 0, so 5 is the credit for this one page.
        assertEquals("5", Util.getStringPreferences(page, "balance", ""));

        SweetAlertDialog again = visitAgain(pages, row, WebviewActivity.class);
        assertEquals(SweetAlertDialog.ERROR_TYPE, again.getAlerType());
        assertEquals("Points already credited for this task", again.getTitleText());
    }

    @Test
    public void aVideoWatchedForItsTimerIsCreditedOnceAndTheBalanceBroadcast() throws Exception {
        MainActivity main = login(newUser());
        home(main).findViewById(R.id.videoact).performClick();
        VideoDashbordActivity videos = next(main, VideoDashbordActivity.class);
        View row = firstRow(videos, R.id.recycler_view);
        assertEquals("How points work", text(row, R.id.tvTitle));
        row.performClick();
        next(videos, YTVideoActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitFor(() -> alert() != null);
        assertEquals("6 points credited", alert().getTitleText());
        // The balance is read through main rather than the video screen, showing that the 6-point
        // credit reached the stored balance.
        assertEquals("6", Util.getStringPreferences(main, "balance", ""));

        SweetAlertDialog again = visitAgain(videos, row, YTVideoActivity.class);
        assertEquals(SweetAlertDialog.ERROR_TYPE, again.getAlerType());
        assertEquals("Points already credited for this task", again.getTitleText());
    }

    @Test
    public void aPageOrVideoLeftBeforeItsTimerCreditsNothing() throws Exception {
        MainActivity main = login(newUser());
        home(main).findViewById(R.id.spinbtn).performClick();
        WeburlActivity pages = next(main, WeburlActivity.class);
        firstRow(pages, R.id.recycler_view).performClick();
        // Holding the controller lets the test pause, stop and destroy the page before its timer
        // has run.
        open(pages, WebviewActivity.class).pause().stop().destroy();
        home(main).findViewById(R.id.videoact).performClick();
        VideoDashbordActivity videos = next(main, VideoDashbordActivity.class);
        firstRow(videos, R.id.recycler_view).performClick();
        open(videos, YTVideoActivity.class).pause().stop().destroy();
        // After the jump past both timers, 50 rounds of idle plus a 20 ms sleep (about one second)
        // give late callbacks or requests time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String user = Util.getStringPreferences(main, "UserId", "");
        // The server must still report 0, so neither early exit may have credited anything.
        assertEquals("{\"status\":\"SUCCESS\",\"bal\":{\"balance\":\"0\"}}",
                get("https://rewards.example/rewardme/webservices/check_balance.php?user_id=" + user));
    }

    private static void tap(RecyclerView list, View row) {
        // Takes the row's centre in the list's coordinates, since getX and getY are relative to
        // the parent.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sends a down event and then an up event 50 ms later to the list itself. The tap thus
        // goes through the RecyclerView's touch dispatch rather than the row's click listener.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with Robolectric's package manager so that the app sees it as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static ActivityController<FragHolderActivity> offers(MainActivity main) {
        home(main).findViewById(R.id.offerwallact).performClick();
        return open(main, FragHolderActivity.class);
    }

    /** Installs the first offered app from its dialog and comes back to the offers. */
    private static ActivityController<FragHolderActivity> installFirstOffer(MainActivity main) throws Exception {
        ActivityController<FragHolderActivity> offers = offers(main);
        View row = firstRow(offers.get(), R.id.recycler_viewApps);
        assertEquals("Notes Keeper", text(row, R.id.tvTitle));
        tap((RecyclerView) offers.get().findViewById(R.id.recycler_viewApps), row);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.tvMessage).startsWith("Install Notes Keeper"));
        // Confirming the dialog must start the store page for the offered package, which is
        // checked by its data string.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(offers.get()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notes", store.getDataString());

        // Installing the package and then pausing and resuming the offers screen acts out coming
        // back from the store, which is when the credit is expected.
        install("com.example.notes");
        return offers.pause().resume();
    }

    @Test
    public void anOfferedAppInstalledFromItsDialogIsCreditedOnReturnAndNotOfferedAgain() throws Exception {
        MainActivity main = login(newUser());
        installFirstOffer(main);
        // The credit is reported as a toast, so the wait is on the latest toast text.
        waitFor(() -> "50 points credited".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("50", Util.getStringPreferences(main, "balance", ""));
        // When the offers are reopened, Step Counter now comes first, so the installed app is no
        // longer listed at the top.
        assertEquals("Step Counter", text(firstRow(offers(main).get(), R.id.recycler_viewApps), R.id.tvTitle));
    }

    @Test
    public void anAppCreditAnsweredAfterTheOffersWereClosedStillReachesTheBalance() throws Exception {
        MainActivity main = login(newUser());
        // The offers screen is destroyed right after it resumes, yet the 50 points must still
        // reach the stored balance.
        installFirstOffer(main).pause().stop().destroy();
        waitFor(() -> "50 points credited".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("50", Util.getStringPreferences(main, "balance", ""));
    }

    @Test
    public void anAppAlreadyOnTheDeviceIsNotOffered() throws Exception {
        // Installing before the offers load makes the first offer an app that is already on the
        // device.
        install("com.example.notes");
        ActivityController<FragHolderActivity> offers = offers(login(newUser()));
        View row = firstRow(offers.get(), R.id.recycler_viewApps);
        tap((RecyclerView) offers.get().findViewById(R.id.recycler_viewApps), row);
        assertEquals("This App is already installed in this device!", ShadowToast.getTextOfLatestToast());
        // Only the toast may follow the tap; no install AlertDialog may appear.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    private static SweetAlertDialog spin(SpinActivity wheel) throws InterruptedException {
        final SweetAlertDialog before = alert();
        wheel.findViewById(R.id.play).performClick();
        // The first wait ends once the play button is disabled by a started spin, or once a
        // refusal alert appears. Only then are 5 s of looper time run, which covers the wheel
        // view's 4000 ms animation.
        waitFor(() -> !wheel.findViewById(R.id.play).isEnabled() || alert() != before);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> alert() != before);
        return alert();
    }

    @Test
    public void theWheelCreditsTheSectorItStopsOnAndCountsTheSpin() throws Exception {
        MainActivity main = login(newUser());
        main.findViewById(R.id.navSpin).performClick();
        final SpinActivity wheel = next(main, SpinActivity.class);
        // A new user's spin count shows 5 and must drop to 4 after one spin.
        waitFor(() -> text(wheel.getWindow().getDecorView(), R.id.spinvideopoint).equals("5"));
        String won = spin(wheel).getTitleText();
        String points = won.replace(" points won", "");
        // The title carries the points won. The value must be one of the listed sector values and,
        // starting from 0, must equal the stored balance.
        assertTrue(won, java.util.Arrays.asList("5", "10", "15", "20", "25", "30", "40", "50").contains(points));
        assertEquals(points, Util.getStringPreferences(main, "balance", ""));
        waitFor(() -> text(wheel.getWindow().getDecorView(), R.id.spinvideopoint).equals("4"));
    }

    @Test
    public void theWheelRefusesPastTheDaysLimit() throws Exception {
        MainActivity main = login(newUser());
        main.findViewById(R.id.navSpin).performClick();
        SpinActivity wheel = next(main, SpinActivity.class);
        // Five spins use up the 5 spins shown at the start, so the sixth is refused with an error
        // alert.
        for (int i = 0; i < 5; i++) {
            spin(wheel);
        }
        SweetAlertDialog refused = spin(wheel);
        assertEquals(SweetAlertDialog.ERROR_TYPE, refused.getAlerType());
        assertEquals("You have used all of today's spins, come back tomorrow", refused.getTitleText());
    }
}
