/*
 * Robolectric tests that drive the account screens end to end against the server object inherited
 * from AppTest, whose store they inspect directly. They cover login routing by account code,
 * sign-up with a phone code, password reset, document upload, profile edit, logout, and loaders
 * closing on server errors. Small helpers build activities, type into views and wait for the next
 * started activity of a given class. The shared preferences under
 * Names_and_Codes.Login_credentials are read back to check what each flow stored, and each test
 * takes its phone numbers from newPhone.
 */
package in.dranotra.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.PhoneAuthProvider;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

import Names_and_codes.Names_and_Codes;

public class AccountJobsTest extends AppTest {

    /**
     * This is the same preferences file the app writes its login data to, so assertions see
     * exactly what the screens stored.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
    }

    /** Waits until a started activity of class c shows up (others are passed over); answers its intent. */
    private static Intent started(Activity a, Class<?> c) {
        // A one-element array lets the lambda record the match, because captured locals must be
        // effectively final.
        Intent[] hit = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so intents passed over here
            // can no longer be found by a later call to started.
            for (Intent i; hit[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName())) hit[0] = i;
            return hit[0] != null;
        });
        return hit[0];
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static Login login(String phone, String password) {
        // setup takes the activity through creation to a resumed, visible state, so the fields
        // exist before typing.
        Login l = Robolectric.buildActivity(Login.class).setup().get();
        type(l, R.id.new_Email, phone);
        type(l, R.id.new_Password, password);
        l.findViewById(R.id.signin).performClick();
        // The Login instance is returned so callers can check what it started and whether it
        // finished.
        return l;
    }

    private static boolean animToastShown(String text) {
        // Only toasts with a custom view are checked, and their message is read from
        // R.id.toast_text, so plain text toasts never match.
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            if (t.getView() != null && text.equals(((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString())) return true;
        return false;
    }

    /** Answers the image picker of view id with a small PNG file. */
    private static void pick(Activity a, int id) throws Exception {
        File f = File.createTempFile("doc", ".png");
        // A real 4x4 PNG is written so that any decoding of the picked file gets a valid image.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", f);
        a.findViewById(id).performClick();
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        // The click must have launched a GET_CONTENT picker. The result returns the temp file's
        // URI as data, the way a picker would.
        assertEquals(Intent.ACTION_GET_CONTENT, req.getAction());
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** SignUp as role button, OTP_auth with the code the Firebase stand-in issued; answers OTP_auth. */
    private static OTP_auth signUp(int role, String name, String phone, boolean rightCode) {
        Login l = Robolectric.buildActivity(Login.class).setup().get();
        l.findViewById(R.id.sign_Up).performClick();
        // SignUp is built from the intent Login actually started, so any extras Login set reach
        // it.
        SignUp s = Robolectric.buildActivity(SignUp.class, started(l, SignUp.class)).setup().get();
        // The latest dialog is the role chooser SignUp shows on start. role is the id of the
        // button clicked there, such as R.id.custo or R.id.ownr.
        ShadowDialog.getLatestDialog().findViewById(role).performClick();
        type(s, R.id.names, name);
        type(s, R.id.phone, phone);
        type(s, R.id.password, "pw1");
        s.findViewById(R.id.save).performClick();
        Intent i = started(s, OTP_auth.class);
        // The number reaches OTP_auth with +91 placed in front of the typed digits.
        assertEquals("+91" + phone, i.getStringExtra("phonenumber"));
        OTP_auth o = Robolectric.buildActivity(OTP_auth.class, i).setup().get();
        // Idling the main looper runs the work OTP_auth queued on start before the issued code is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        String code = PhoneAuthProvider.codesByPhone.get("+91" + phone);
        // For a wrong code the test types 000000, or 111111 when the real code happens to be
        // 000000, so the entry always differs from the issued code.
        type(o, R.id.txt_pin_entry, rightCode ? code : code.equals("000000") ? "111111" : "000000");
        o.findViewById(R.id.save).performClick();
        return o;
    }

    @Test
    public void startIsLoginAndMainActivityRoutesByAccountCode() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("in.dranotra.customer");
        // The launcher entry is Login, so the routing below is exercised by building MainActivity
        // directly.
        assertEquals(Login.class.getName(), launch.getComponent().getClassName());
        Class<?>[] homes = {Customer_after_login.class, Lorry_driver_login_after.class, Lorry_owner_after_login.class, Login.class};
        // homes and codes are parallel arrays: the code at index k must lead to the class at index
        // k, and -1 falls back to Login.
        int[] codes = {90, 180, 270, -1};
        for (int k = 0; k < codes.length; k++) {
            signIn("U1", codes[k], newPhone());
            MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(homes[k].getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
            // isFinishing confirms that MainActivity closes itself after routing.
            assertTrue(m.isFinishing());
        }
    }

    @Test
    public void customerLogsInToTheMapAndCredentialsAreSaved() {
        String phone = newPhone(), uid = register("Customer", "Asha", phone, "pw1");
        Login l = login(phone, "pw1");
        started(l, Custom_map_activity.class);
        assertTrue(l.isFinishing());
        assertEquals(uid, prefs().getString("UID", null));
        assertEquals(90, prefs().getInt("Account_code", 0));
        assertEquals(phone, prefs().getString("phone", null));
        assertEquals("Asha", prefs().getString("name", null));
        // After login the password must be absent from preferences, while UID, account code, phone
        // and name are present.
        assertNull(prefs().getString("password", null));
    }

    @Test
    public void driverAndOwnerLogInToTheirHomes() {
        String d = newPhone(), o = newPhone();
        register("Lorry Driver", "Dev", d, "pw1");
        register("Lorry Owner", "Om", o, "pw1");
        started(login(d, "pw1"), Lorry_driver_login_after.class);
        assertEquals(180, prefs().getInt("Account_code", 0));
        started(login(o, "pw1"), Lorry_owner_after_login.class);
        assertEquals(270, prefs().getInt("Account_code", 0));
    }

    @Test
    public void loginRefusesEmptyFieldsWrongPasswordAndBlockedAccount() {
        String phone = newPhone(), uid = register("Customer", "Bela", phone, "pw1");
        Login l = login(phone, "");
        // An empty password is refused before any request, so this toast is checked at once
        // without waiting.
        assertEquals("Fields Required", ShadowToast.getTextOfLatestToast());
        login(phone, "wrong");
        waitForToast("Invalid Credentials");
        // Setting status 1 on the stored user makes the next login answer with the blocked
        // message.
        server.store.first("users", "uid", uid).put("status", 1);
        l = login(phone, "pw1");
        waitForToast("Your account has been blocked contact admin");
        // A blocked login must start nothing, not even the home screen.
        assertNull(shadowOf(l).getNextStartedActivity());
    }

    @Test
    public void backAsksToExitOnLoginAndTheHomes() {
        String phone = newPhone();
        signIn(register("Customer", "Ravi", phone, "pw1"), 90, phone);
        Class<?>[] screens = {Login.class, Customer_after_login.class, Lorry_driver_login_after.class, Lorry_owner_after_login.class};
        for (Class<?> c : screens) {
            // The raw Class cast is needed because the array holds Class<?>; each screen is built
            // fresh for its check.
            Activity a = (Activity) Robolectric.buildActivity((Class<Activity>) c).setup().get();
            settle();
            a.onBackPressed();
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals(" Do you want to exit?", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
            // Toasts are reset so the Good Luck check sees only the toast from this No click. The
            // screens show either the platform AlertDialog or the AppCompat one, so the negative
            // button is fetched through whichever type the dialog has.
            ShadowToast.reset();
            (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(Dialog.BUTTON_NEGATIVE)
                    : ((androidx.appcompat.app.AlertDialog) d).getButton(Dialog.BUTTON_NEGATIVE)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Good Luck", ShadowToast.getTextOfLatestToast());
            // After No, the screen must still be running.
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void customerSignsUpWithTheSmsCodeAndReachesDocuments() {
        String phone = newPhone();
        OTP_auth o = signUp(R.id.custo, "Chitra", phone, true);
        // peekNextStartedActivity waits without consuming, so the getNextStartedActivity that
        // follows still returns the intent.
        waitFor(() -> shadowOf(o).peekNextStartedActivity() != null);
        assertEquals(Approve_Customer.class.getName(), shadowOf(o).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> u = server.store.first("users", "phone", phone);
        assertEquals("Chitra", u.get("name"));
        assertEquals("Customer", u.get("registered_as"));
        assertEquals("pw1", u.get("password"));
        assertEquals(u.get("uid"), prefs().getString("UID", null));
        assertEquals(90, prefs().getInt("Account_code", 0));
        // The server store keeps the password entered at sign-up, but the phone's preferences must
        // not hold it.
        assertNull(prefs().getString("password", null));
    }

    @Test
    public void ownerSignUpLeadsToOwnerDocuments() {
        String phone = newPhone();
        started(signUp(R.id.ownr, "Omkar", phone, true), Approve_driver.class);
        // Choosing the owner button stores account_id 270, the code MainActivity maps to the owner
        // home.
        assertEquals(270, server.store.first("users", "phone", phone).get("account_id"));
    }

    @Test
    public void signUpRefusesShortPhoneAndWrongCode() {
        SignUp s = Robolectric.buildActivity(SignUp.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.custo).performClick();
        // A five-digit number fails the check on the form, which sets an error on the field and
        // starts no OTP_auth.
        type(s, R.id.phone, "98765");
        s.findViewById(R.id.save).performClick();
        assertEquals("Valid number is required", ((EditText) s.findViewById(R.id.phone)).getError().toString());
        assertNull(shadowOf(s).getNextStartedActivity());

        String phone = newPhone();
        OTP_auth o = signUp(R.id.custo, "Dina", phone, false);
        waitForToast("The verification code is invalid.");
        // Four more seconds of main-looper time pass, to show that no delayed navigation follows
        // the invalid-code toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(o).getNextStartedActivity());
        // No user record is created when the code is wrong.
        assertNull(server.store.first("users", "phone", phone));
    }

    @Test
    public void signUpStopsAtAPhoneAlreadyRegistered() {
        String phone = newPhone();
        register("Customer", "Ira", phone, "pw1");
        SignUp s = Robolectric.buildActivity(SignUp.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.custo).performClick();
        type(s, R.id.names, "Ira");
        type(s, R.id.phone, phone);
        type(s, R.id.password, "pw2");
        s.findViewById(R.id.save).performClick();
        // The duplicate check comes before the code step: SignUp starts nothing, and an animated
        // toast reports the existing user.
        waitFor(() -> animToastShown("User already exists !!"));
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSendsAndVerifiesTheCode() {
        Login l = Robolectric.buildActivity(Login.class).setup().get();
        l.findViewById(R.id.forgot_password).performClick();
        Forgot_password f = Robolectric.buildActivity(Forgot_password.class, started(l, Forgot_password.class)).setup().get();
        String phone = newPhone();
        type(f, R.id.phone, phone);
        f.findViewById(R.id.send_otp).performClick();
        waitForToast("OTP Sent successfully!!");
        // server.store.otp gives the code issued for the number, so the test can type first a code
        // that is certainly wrong and then the right one.
        String code = server.store.otp(phone);
        type(f, R.id.otp_code, code.equals("000000") ? "111111" : "000000");
        f.findViewById(R.id.verify_otp).performClick();
        waitForToast("Invalid OTP");
        type(f, R.id.otp_code, code);
        f.findViewById(R.id.verify_otp).performClick();
        waitForToast("OTP verified");
        // Finishing after acceptance is what returns the user to Login.
        assertTrue(f.isFinishing());
    }

    @Test
    public void customerSubmitsDocumentsAndGoesHome() throws Exception {
        String phone = newPhone(), uid = register("Customer", "Esha", phone, "pw1");
        signIn(uid, 90, phone);
        Approve_Customer a = Robolectric.buildActivity(Approve_Customer.class).setup().get();
        // The screen loads the name and phone for the signed-in UID asynchronously; waiting on the
        // name avoids reading before the answer arrives.
        waitFor(() -> "Esha".equals(text(a.getWindow().getDecorView(), R.id.name)));
        assertEquals(phone, text(a.getWindow().getDecorView(), R.id.phone));
        pick(a, R.id.img_do1);
        pick(a, R.id.img_do2);
        type(a, R.id.email, "esha@mail.in");
        type(a, R.id.address, "2 Hill Road");
        a.findViewById(R.id.upload).performClick();
        Intent main = started(a, MainActivity.class);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        Map<String, Object> u = server.store.first("users", "uid", uid);
        assertEquals("esha@mail.in", u.get("email"));
        assertEquals("2 Hill Road", u.get("address"));
        // The customer flow stores the phone number as cnic.
        assertEquals(phone, u.get("cnic"));
        // Files are stored under uploads/customer_doc/ with the UID joined directly to the image
        // name, for example U1img_front.jpg.
        assertNotNull(server.store.files.get("uploads/customer_doc/" + uid + "img_front.jpg"));
        assertNotNull(server.store.files.get("uploads/customer_doc/" + uid + "img_back.jpg"));
        // The intent Approve_Customer started is replayed into MainActivity to check that it then
        // routes to the customer home.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        started(m, Customer_after_login.class);
    }

    @Test
    public void ownerSubmitsDocumentsAndGoesHome() throws Exception {
        String phone = newPhone(), uid = register("Lorry Owner", "Farid", phone, "pw1");
        signIn(uid, 270, phone);
        Approve_driver a = Robolectric.buildActivity(Approve_driver.class).setup().get();
        type(a, R.id.name, "Farid Khan");
        // For the owner, the R.id.phone field carries the CNIC, as the assertion on cnic below
        // shows.
        type(a, R.id.phone, "CNIC-77");
        type(a, R.id.email, "farid@mail.in");
        type(a, R.id.address, "9 Dock Lane");
        // Owners supply four images, saved as front, back, third and forth, the file names checked
        // below.
        for (int id : new int[]{R.id.img_do1, R.id.img_do2, R.id.img_do3, R.id.img_do4}) pick(a, id);
        a.findViewById(R.id.upload).performClick();
        Intent main = started(a, MainActivity.class);
        Map<String, Object> u = server.store.first("users", "uid", uid);
        assertEquals("Farid Khan", u.get("name"));
        assertEquals("CNIC-77", u.get("cnic"));
        assertEquals("submitted", u.get("documents"));
        for (String s : new String[]{"front", "back", "third", "forth"})
            assertNotNull(s, server.store.files.get("uploads/customer_doc/" + uid + "img_" + s + ".jpg"));
        started(Robolectric.buildActivity(MainActivity.class, main).setup().get(), Lorry_owner_after_login.class);
    }

    @Test
    public void profileShowsTheAccountAndEditSavesIt() {
        // PicassoProvider is set up so that Picasso has a context when the profile screens load
        // images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The account is registered through post so that an email can be set at creation; the
        // returned id serves as the UID.
        String phone = newPhone(), uid = post("registration.php", "password", "pw1", "phone", phone,
                "registered_as", "Customer", "name", "Gita", "email", "gita@mail.in").get("id").getAsString();
        signIn(uid, 90, phone);
        Customer_after_login h = Robolectric.buildActivity(Customer_after_login.class).setup().get();
        settle();
        ((NavigationView) h.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.profile, 0);
        // The profile fragment appears only after the drawer action is processed, so the wait
        // first checks that R.id.eml exists.
        waitFor(() -> h.findViewById(R.id.eml) != null && "gita@mail.in".equals(text(h.getWindow().getDecorView(), R.id.eml)));
        assertEquals(phone, text(h.getWindow().getDecorView(), R.id.phone));
        assertEquals("Customer", text(h.getWindow().getDecorView(), R.id.start_date));
        // The profile view masks the password as eight asterisks, while Profile_edit shows it in
        // clear.
        assertEquals("********", text(h.getWindow().getDecorView(), R.id.pass));
        h.findViewById(R.id.edit_profile).performClick();
        Profile_edit e = Robolectric.buildActivity(Profile_edit.class, started(h, Profile_edit.class)).setup().get();
        waitFor(() -> "Gita".equals(text(e.getWindow().getDecorView(), R.id.name)));
        assertEquals("pw1", text(e.getWindow().getDecorView(), R.id.password));
        type(e, R.id.address, "5 Lake View");
        type(e, R.id.password, "pw2");
        e.findViewById(R.id.upload).performClick();
        // Saving is asynchronous: the wait polls the store until the new password arrives, and
        // only then is the success toast awaited.
        waitFor(() -> "pw2".equals(server.store.first("users", "uid", uid).get("password")));
        waitFor(() -> animToastShown("SUCCESS!!"));
        assertEquals("5 Lake View", server.store.first("users", "uid", uid).get("address"));
    }

    @Test
    public void loadersCloseWhenTheServerAnswersAnError() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        String phone = newPhone(), uid = register("Lorry Owner", "Hari", phone, "pw1");
        signIn(uid, 270, phone);
        Activity[] screens = {Robolectric.buildActivity(Login.class).setup().get(), Robolectric.buildActivity(Approve_Customer.class).setup().get(),
                Robolectric.buildActivity(Approve_driver.class).setup().get(), Robolectric.buildActivity(Profile_edit.class).setup().get()};
        settle();
        type(screens[0], R.id.new_Email, phone);
        type(screens[0], R.id.new_Password, "pw1");
        // Moving the server.url property under down/ makes each screen's request get an HTTP error
        // answer instead of data.
        System.setProperty("server.url", server.url() + "down/"); // every path under it answers 404
        try {
            for (Activity a : screens) {
                ShadowToast.reset();
                // Login is driven by its sign-in button and the other screens by their upload
                // button.
                a.findViewById(a instanceof Login ? R.id.signin : R.id.upload).performClick();
                waitForToast("Unstable Connection");
                // The loader dialog must be gone after the error toast; a failure names the screen
                // class.
                assertFalse(a.getClass().getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
            }
        } finally {
            // The finally block restores the address even when an assertion fails, so later tests
            // reach the server normally.
            System.setProperty("server.url", server.url());
        }
    }

    @Test
    public void profileLeftBeforeItsAnswerArrives() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        signIn("U0", 90, newPhone()); // an account the server does not hold: the profile is answered with none
        ActivityController<Customer_after_login> c = Robolectric.buildActivity(Customer_after_login.class).setup();
        settle();
        ((NavigationView) c.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.profile, 0);
        c.get().getSupportFragmentManager().executePendingTransactions(); // its request goes out, its answer is not yet handled
        answered();
        // Destroying the activity while the profile answer is still pending must not crash when
        // the looper then delivers that answer.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logoutFromEachHomeResetsCredentialsAndOpensLogin() {
        Class<?>[] homes = {Customer_after_login.class, Lorry_driver_login_after.class, Lorry_owner_after_login.class};
        int[] codes = {90, 180, 270};
        for (int k = 0; k < homes.length; k++) {
            String phone = newPhone();
            // The role names are indexed in step with homes and codes.
            signIn(register(new String[]{"Customer", "Lorry Driver", "Lorry Owner"}[k], "H", phone, "pw1"), codes[k], phone);
            Activity a = (Activity) Robolectric.buildActivity((Class<Activity>) homes[k]).setup().get();
            settle();
            ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logout, 0);
            started(a, Login.class);
            // Logout from every home must write the defaults, the same values
            // reset_login_credentials sets in the owner home.
            assertEquals(Names_and_Codes.DEFAULT_UID, prefs().getString("UID", null));
            assertEquals(Names_and_Codes.DEFAULT_PHONE, prefs().getString("phone", null));
            assertEquals(-1, prefs().getInt("Account_code", 0));
        }
    }
}
