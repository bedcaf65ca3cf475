/*
 * Drives the dashboard of a logged-in MainActivity through the AppTest helpers. Each test makes a
 * fresh user with newUser, logs in, then clicks views on the home screen or the bottom navigation.
 * It checks the texts shown, the saved preferences, the alerts and the intents the app starts.
 * Web-service URLs are called with get, both to prepare the server before a click and to read what
 * the server holds afterwards.
 */
package com.app.clickmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class DashboardTest extends AppTest {

    @Test
    public void dashboardGreetsTheUserWithBalanceAndHeaderMessage() throws Exception {
        String phone = newUser();
        View home = home(login(phone));
        // The expected greeting is built from the phone number that newUser returned.
        assertEquals("Hello User " + phone, text(home, R.id.names));
        assertEquals("0", text(home, R.id.tvBalance));
        assertEquals(View.VISIBLE, home.findViewById(R.id.card).getVisibility());
        assertEquals("New apps to try are added every day.", text(home, R.id.headermsg));
    }

    @Test
    public void refreshShowsAndSavesTheServersBalance() throws Exception {
        MainActivity main = login(newUser());
        get("https://backend.example/webservices/daily_points.php?user_id=" + Util.getStringPreferences(main, "UserId", ""));
        final View home = home(main);
        home.findViewById(R.id.refpoint).performClick();
        // The balance is awaited rather than read at once, because the answer to the click may
        // land later. The same value must then be stored under balance.
        waitFor(() -> text(home, R.id.tvBalance).equals("20"));
        assertEquals("20", Util.getStringPreferences(main, "balance", ""));
    }

    @Test
    public void dailyCheckInCreditsOnceADay() throws Exception {
        final View home = home(login(newUser()));
        home.findViewById(R.id.dailycheckin).performClick();
        waitFor(() -> text(home, R.id.tvBalance).equals("20"));
        SweetAlertDialog claimed = alert();
        assertEquals("Daily Checkin Points Claimed", claimed.getTitleText());

        // A second check-in on the same day must bring up a different dialog, so the wait is on
        // the alert's identity changing. The balance must stay at 20.
        home.findViewById(R.id.dailycheckin).performClick();
        waitFor(() -> alert() != claimed);
        SweetAlertDialog again = alert();
        assertEquals(SweetAlertDialog.WARNING_TYPE, again.getAlerType());
        assertEquals("You have already checked in today", again.getTitleText());
        assertEquals("20", text(home, R.id.tvBalance));
    }

    @Test
    public void aCheckInAnsweredAfterTheScreenTurnedLeavesTheNewScreenWorking() throws Exception {
        ActivityController<MainActivity> main = mainScreen(newUser());
        String balanceUrl = "https://rewards.example/rewardme/webservices/check_balance.php?user_id="
                + Util.getStringPreferences(main.get(), "UserId", "");
        home(main.get()).findViewById(R.id.dailycheckin).performClick();
        // The activity is recreated while the check-in request may still be unanswered. Only the
        // new instance has to keep working afterwards.
        main.recreate();
        // Polls the server up to 100 times, 20 ms apart (about two seconds), until its balance
        // reads "20". This way the refresh below reads a settled value.
        for (int i = 0; i < 100 && !get(balanceUrl).contains("\"20\""); i++) {
            Thread.sleep(20);
        }
        final View home = home(main.get());
        home.findViewById(R.id.refpoint).performClick();
        waitFor(() -> text(home, R.id.tvBalance).equals("20"));
    }

    @Test
    public void pushPointsBalanceReachesTheDashboardAndEmptyOnesAreIgnored() throws Exception {
        MainActivity main = login(newUser());
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("pushPoints").putExtra("updated_balance", "77"));
        // The second broadcast carries an empty balance. Since 77 is still expected afterwards, an
        // empty value must be ignored rather than shown.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("pushPoints").putExtra("updated_balance", ""));
        // The pushed value is checked on both the wallet and the home screen. Idling the main
        // looper first runs the screen switch that the click queued.
        main.findViewById(R.id.navWallet).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals("77", text(home(main), R.id.tvBalance));
        main.findViewById(R.id.navHome).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals("77", text(home(main), R.id.tvBalance));
    }

    @Test
    public void inviteShowsTheReferralCodeAndSharesIt() throws Exception {
        MainActivity main = login(newUser());
        home(main).findViewById(R.id.new2).performClick();
        shadowOf(main.getMainLooper()).idle();
        String code = Util.getStringPreferences(main, "UserId", "");
        // The invite view must show the stored UserId as the referral code.
        assertEquals(code, text(home(main), R.id.tvCode));
        home(main).findViewById(R.id.share).performClick();
        // The share click starts a chooser, and the ACTION_SEND intent sits inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The spaces around the code stop a longer text that only begins with the code from
        // passing.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("referral code " + code + " "));
    }

    @Test
    public void walletShowsTheBalanceAndLeadsToRedeemAndHistory() throws Exception {
        MainActivity main = login(newUser());
        // Writes 45 under balance in the mypref file with commit, so 45 on the wallet can only
        // come from the stored value.
        main.getSharedPreferences("mypref", 0).edit().putString("balance", "45").commit();
        main.findViewById(R.id.navWallet).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals("45", text(home(main), R.id.tvBalance));
        home(main).findViewById(R.id.rlredeem).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is matched to the
        // activity that click started.
        assertEquals(WithdrawActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        home(main).findViewById(R.id.rlTrnsactionHistory).performClick();
        assertEquals(PointHistory.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileShowsNameEmailAndPhone() throws Exception {
        String phone = newUser();
        MainActivity main = login(phone);
        main.findViewById(R.id.navProfile).performClick();
        shadowOf(main.getMainLooper()).idle();
        // Every expected profile text is derived from the phone: the name is "User " plus the
        // phone, and the email is the phone at mail.example.
        assertEquals("User " + phone, text(home(main), R.id.tvName));
        assertEquals(phone + "@mail.example", text(home(main), R.id.tvEmail));
        assertEquals(phone, text(home(main), R.id.tvMobile));
    }

    @Test
    public void linkTilesOpenTheGameAndOfferPagesAndTheStorePage() throws Exception {
        MainActivity main = login(newUser());
        int[] tiles = {R.id.gamezone, R.id.offerzone, R.id.review};
        // Tiles and urls are paired by index. Each click must start an ACTION_VIEW carrying
        // exactly that data string.
        String[] urls = {"https://rewards.example/game", "https://rewards.example/offers", "market://details?id=com.app.clickmoney"};
        for (int i = 0; i < tiles.length; i++) {
            home(main).findViewById(tiles[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(urls[i], intent.getDataString());
        }
    }
}
