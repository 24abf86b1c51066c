/*
 * Exercises the customer app's wallet, affiliate, animated toast and SMS-receiver screens under
 * Robolectric, against the backend reached through server and post. Each test seeds users and rows
 * first, then builds the activity. It calls waitFor before asserting, because the screens load
 * their data asynchronously. user creates and signs in an account with a chosen code and opening
 * wallet entries, and wallet and affiliates open a screen and block until its first load is
 * visible. balance reads the stored total straight from server.store, so a test can compare what
 * the screen shows with what was saved.
 */
package in.dranotra.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.razorpay.Checkout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WalletJobsTest extends AppTest {

    /**
     * Registers a fresh phone number, posts one wallet row per amount string with an empty ad_id,
     * and only then signs in, so the screen opened next sees every row; the code decides which
     * home screen the back button opens, as backButtonRoutesByAccountCode shows.
     */
    private static String user(int code, String... amts) {
        String phone = newPhone(), uid = register("Customer", "Wal " + phone, phone, "pw");
        for (String a : amts) post("insert_into_wallet.php", "UID", uid, "amt", a, "ad_id", "");
        signIn(uid, code, phone);
        return uid;
    }

    /**
     * Sums the amt strings of every wallet row for uid; a stored amount that is not a whole number
     * would make parseInt throw.
     */
    private static int balance(String uid) {
        int s = 0;
        for (Map<String, Object> w : server.store.where("wallet", "uid", uid)) s += Integer.parseInt((String) w.get("amt"));
        return s;
    }

    private static NewWallet wallet() {
        NewWallet w = Robolectric.buildActivity(NewWallet.class).setup().get();
        // Loading ends either with an adapter or with the empty-wallet toast, so waiting on only
        // one of them would never be satisfied for users with no rows.
        waitFor(() -> w.wallet_listView.getAdapter() != null || "Your wallet is empty".equals(ShadowToast.getTextOfLatestToast()));
        return w;
    }

    /**
     * Opens the top-up panel, checks it is shown, enters the amount and starts payment; the
     * outcome depends on whether a payment id was queued with Checkout.payNextForTest beforehand.
     */
    private static void topUp(NewWallet w, String amount) {
        w.findViewById(R.id.add_wallet).performClick();
        assertEquals(View.VISIBLE, w.findViewById(R.id.newLay).getVisibility());
        ((EditText) w.findViewById(R.id.add_money)).setText(amount);
        w.findViewById(R.id.Go_to_pay).performClick();
    }

    @Test
    public void walletShowsBalanceAndHistoryAndPaidTopUpAddsToIt() {
        // Seeds 500 and -200, so the header shows 300 and the second history row shows -200 with a
        // running total of 300; the two top-ups then lift it to 550 and then 650.
        String uid = user(90, "500", "-200");
        NewWallet w = wallet();
        assertEquals("300", text(w.getWindow().getDecorView(), R.id.main_amt));
        ListAdapter a = w.wallet_listView.getAdapter();
        assertEquals(2, a.getCount());
        assertEquals("-200", text(a.getView(1, null, w.wallet_listView), R.id.cardit_or_dabit_amountW));
        assertEquals("300", text(a.getView(1, null, w.wallet_listView), R.id.totalAmountW));
        Checkout.payNextForTest("pay_w1");
        topUp(w, "250");
        waitForToast("wallet updated successfully");
        assertEquals("550", text(w.getWindow().getDecorView(), R.id.main_amt));
        assertEquals(View.GONE, w.findViewById(R.id.newLay).getVisibility());
        // The stored rows must agree with the header, so the added 250 was saved to the server and
        // not only drawn on screen.
        assertEquals(550, balance(uid));
        Checkout.payNextForTest("pay_w1c");
        topUp(w, "100");
        // Polls the stored total until 550 plus 100 reaches 650, then checks that the header
        // caught up.
        waitFor(() -> balance(uid) == 650);
        assertEquals("650", text(w.getWindow().getDecorView(), R.id.main_amt));
        // A freshly built screen must read 650 from the server, which shows the top-up outlived
        // the first activity.
        assertEquals("650", text(wallet().getWindow().getDecorView(), R.id.main_amt));
    }

    @Test
    public void unpaidTopUpShowsItsToastAndKeepsTheBalance() {
        // No payment id is queued here, so checkout fails; the header keeps 400 and the store
        // still holds only the opening row.
        String uid = user(90, "400");
        NewWallet w = wallet();
        topUp(w, "100");
        waitForToast("Payment Failed!!");
        assertEquals("400", text(w.getWindow().getDecorView(), R.id.main_amt));
        assertEquals(1, server.store.where("wallet", "uid", uid).size());
    }

    @Test
    public void emptyWalletSaysSo() {
        // With no amounts there are no wallet rows, so the screen toasts that the wallet is empty
        // and leaves the balance text blank.
        user(90);
        NewWallet w = wallet();
        assertEquals("Your wallet is empty", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(w.getWindow().getDecorView(), R.id.main_amt));
    }

    @Test
    public void backButtonRoutesByAccountCode() {
        // Codes 90, 180 and 270 (90 times i+1) each open the home screen at the same index; code 5
        // starts nothing and only toasts Not show followed by the code.
        Class<?>[] homes = {Customer_after_login.class, Lorry_driver_login_after.class, Lorry_owner_after_login.class};
        for (int i = 0; i < 3; i++) {
            user(90 * (i + 1), "10");
            NewWallet w = wallet();
            w.findViewById(R.id.bck).performClick();
            assertEquals(homes[i].getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        }
        user(5, "10");
        NewWallet w = wallet();
        w.findViewById(R.id.bck).performClick();
        assertNull(shadowOf(w).getNextStartedActivity());
        assertEquals("Not show5", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oldWalletShowsTheSumOfItsEntries() {
        // The older Wallet screen is checked too: 120 + 80 - 50 gives 150, spread across three
        // rows.
        user(90, "120", "80", "-50");
        Wallet w = Robolectric.buildActivity(Wallet.class).setup().get();
        waitFor(() -> w.wallet_listView.getAdapter() != null);
        assertEquals("150", text(w.getWindow().getDecorView(), R.id.main_amt));
        assertEquals(3, w.wallet_listView.getAdapter().getCount());
    }

    private static Affiliates_activity affiliates() {
        Affiliates_activity a = Robolectric.buildActivity(Affiliates_activity.class).setup().get();
        // The screen counts as loaded once the commission amount is filled in and one of the two
        // toasts this test waits on has appeared.
        waitFor(() -> a.amounts.getText().length() > 0 && (ShadowToast.showedToast("Im,Alex") || ShadowToast.showedToast("): galo")));
        return a;
    }

    @Test
    public void affiliatesLooksUpAndSetsTheReferrer() {
        // The referrer is registered before the signed-in user, so its phone exists when it is
        // typed into the lookup.
        String rPhone = newPhone(), rUid = register("Customer", "Referrer", rPhone, "pw");
        String me = user(90);
        Affiliates_activity a = affiliates();
        // A user with no referrer yet sees the referral-entry panel, and the web view loads the
        // downline page keyed by their uid, with file and content access turned off.
        assertEquals(View.VISIBLE, a.newLay.getVisibility());
        assertEquals(server.url() + "admin/core_components/mlm_index.html?UID=" + me, shadowOf(a.webView).getLastLoadedUrl());
        assertFalse(a.webView.getSettings().getAllowFileAccess() || a.webView.getSettings().getAllowContentAccess());
        a.add_number.setText(rPhone);
        // Typing the number alone triggers the lookup; the name appears before anything is
        // submitted.
        waitFor(() -> "Referrer".equals(a.name_aff.getText().toString()));
        a.Go_to_pay.performClick();
        // Submitting stores the referrer's uid as referred_by on the user row, and the header then
        // swaps in the referrer's phone and name.
        waitFor(() -> rUid.equals(server.store.first("users", "uid", me).get("referred_by")));
        waitFor(() -> rPhone.equals(a.main_amts.getText().toString()));
        assertEquals("Referrer", a.main_amt.getText().toString());
        // The activity starts itself again; relaunching with that intent shows the saved
        // referrer's name, phone and uid and hides the entry panel.
        Intent next = shadowOf(a).getNextStartedActivity();
        Affiliates_activity b = Robolectric.buildActivity(Affiliates_activity.class, next).setup().get();
        waitFor(() -> b.ref_by_name.getText().length() > 0);
        assertEquals("Referrer", b.ref_by_name.getText().toString());
        assertEquals(rPhone, b.ref_by_phone.getText().toString());
        assertEquals(rUid, b.ref_by_uid.getText().toString());
        assertEquals(View.GONE, b.newLay.getVisibility());
    }

    @Test
    public void unknownNumberDoesNotExistAndSetsNothing() {
        // An unmatched number shows Doesn't exist! in the name field, and with nothing submitted
        // referred_by stays null.
        String me = user(90);
        Affiliates_activity a = affiliates();
        a.add_number.setText("1234509876");
        waitFor(() -> "Doesn't exist!".equals(a.name_aff.getText().toString()));
        assertNull(server.store.first("users", "uid", me).get("referred_by"));
    }

    @Test
    public void levelListsShowEachLevelOfTheDownline() {
        String me = user(90), myPhone = (String) server.store.first("users", "uid", me).get("phone");
        // Builds the chain me, Lone, Ltwo, Lthree: each new user is referred by the previous
        // phone, so up advances one level per pass and each level's list should hold exactly one
        // name.
        String up = myPhone;
        String[] names = {"Lone", "Ltwo", "Lthree"};
        for (String n : names) {
            String p = newPhone(), id = register("Customer", n, p, "pw");
            post("mlmupdate_referral.php", "phone", up, "uid", id);
            up = p;
        }
        Affiliates_activity a = affiliates();
        int[] rows = {R.id.showDialog_list, R.id.showDialog_list2, R.id.showDialog_list23};
        for (int i = 0; i < 3; i++) {
            a.findViewById(rows[i]).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            ListView l = d.findViewById(R.id.vehicle_list);
            waitFor(() -> l.getAdapter() != null);
            assertEquals(1, l.getAdapter().getCount());
            assertEquals(names[i], text(l.getAdapter().getView(0, null, l), R.id.name));
            d.dismiss();
        }
    }

    @Test
    public void commissionTotalIsShownAndTransferRequestsIt() throws Exception {
        String me = user(90);
        // A commission of 120.0 is inserted straight into the store; the screen shows it as a
        // whole rupee amount, and transfer files a payment request of 120.
        server.store.insert("commissions", new java.util.HashMap<>(java.util.Map.of("uid", me, "ad_id", "1", "amount", 120.0)));
        Affiliates_activity a = affiliates();
        assertEquals("₹ 120 /-", a.amounts.getText().toString());
        a.transfer.performClick();
        waitForToast("Hiiiiiii,Alex");
        assertEquals("120", server.store.first("payment_requests", "uid", me).get("amount"));
        // A second transfer is refused with a different toast and adds no request, so exactly one
        // request remains.
        a.transfer.performClick();
        waitForToast("): galo");
        assertEquals(1, server.store.where("payment_requests", "uid", me).size());
    }

    // M1
    @Test
    public void toastAnimShowsItsAnimationAndText() {
        // Each of the three Lottie raws must load and play inside the toast's custom view.
        int[] raws = {R.raw.error, R.raw.smile, R.raw.cry};
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        for (int raw : raws) {
            ToastAnim.makeText(RuntimeEnvironment.getApplication(), "msg" + raw, Toast.LENGTH_LONG, raw, R.drawable.fail_shape).show();
            View v = ShadowToast.getLatestToast().getView();
            LottieAnimationView anim = v.findViewById(R.id.anim);
            // The composition loads asynchronously, so the test waits before reading the text or
            // the animation state.
            waitFor(() -> anim.getComposition() != null);
            assertEquals("msg" + raw, text(v, R.id.toast_text));
            // -2 is WRAP_CONTENT for both sizes; the toast view is placed into a live activity
            // window before isAnimating is asserted.
            screen.addContentView(v, new ViewGroup.LayoutParams(-2, -2));
            assertTrue(anim.isAnimating());
        }
    }

    // M2
    @Test
    public void smsReceiverIsRegisteredAndPassesTheDigitsWhenListening() {
        // The manifest must route SMS_RECEIVED within this package to exactly one receiver,
        // SmsReceiver.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").setPackage("in.dranotra.customer");
        List<ResolveInfo> r = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(sms, 0);
        assertEquals(1, r.size());
        assertEquals(SmsReceiver.class.getName(), r.get(0).activityInfo.name);
        sms.putExtra("pdus", new Object[]{pdu("Your code is 482913.")});
        List<String> got = new ArrayList<>();
        // bindListener keeps one static listener: with null bound, the first onReceive must not
        // throw and delivers nothing, so only the second call adds to got.
        SmsReceiver.bindListener(null);
        new SmsReceiver().onReceive(RuntimeEnvironment.getApplication(), sms);
        SmsReceiver.bindListener(got::add);
        new SmsReceiver().onReceive(RuntimeEnvironment.getApplication(), sms);
        // Only the six digits are passed on, not the whole message body.
        assertEquals(List.of("482913"), got);
    }

    /** A GSM SMS-DELIVER PDU in UCS-2. */
    private static byte[] pdu(String body) {
        // The user-data length byte is ud.length: UTF-16BE uses two bytes per character, so the
        // 20-character test body gives 40, and a body over 127 characters would not fit the single
        // length byte.
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
        o.writeBytes(new byte[]{0, 4, 12, (byte) 0x91, 0x19, (byte) 0x89, 0x67, 0x45, 0x23, 0x01, 0, 8, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0, (byte) ud.length});
        o.writeBytes(ud);
        return o.toByteArray();
    }
}
