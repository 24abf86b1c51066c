/*
 * Shared base for the Robolectric job tests. The first @Before starts one StandInServer that is
 * kept for the whole JVM, along with its stored rows. The helpers post forms straight to that
 * server, register users and write the login preferences, so a screen runs as a chosen user.
 * Screens call the server through the Retrofit instance's OkHttp client on worker threads. The
 * wait helpers therefore poll that client's dispatcher and run Robolectric's main looper until the
 * answers are handled. @After drains every outstanding call so that a late answer never lands in
 * the next test.
 */
package in.dranotra.customer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import Names_and_codes.Names_and_Codes;
import RetrofitInstance.retrofit_instance;
import standin.StandInServer;

/** Base of the job tests: one stand-in server for the test JVM, server.url pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandInServer server;
    /**
     * Counter behind newPhone; it only grows during the JVM's life.
     */
    private static int serial;

    @Before
    public void startServer() {
        // Started once: every later test reuses the same server and sees the rows earlier tests
        // stored.
        if (server == null) {
            server = StandInServer.start(0);
            // Published as a system property for code that reads server.url, as AppStart's
            // printout does.
            System.setProperty("server.url", server.url());
        }
    }

    /** Lets the answers still on their way reach this test's screens, not the next test's. */
    @After
    public void drain() {
        settle();
    }

    /** Waits until every request sent so far is answered and its answer handled, as a user waits for a screen to load. */
    protected static void settle() {
        // The Retrofit call factory is cast to OkHttpClient to reach its dispatcher; running plus
        // queued calls equal to zero means no request is still out.
        okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) retrofit_instance.getRetrofit().callFactory()).dispatcher();
        // Repeats because handling one answer on the main looper can send a new request; it stops
        // only when idling leaves nothing running or queued.
        do {
            waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (d.runningCallsCount() + d.queuedCallsCount() > 0);
    }

    /** Waits until every request sent so far is answered, its handling still queued on the main looper. */
    protected static void answered() {
        okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) retrofit_instance.getRetrofit().callFactory()).dispatcher();
        // Polls up to 800 times, 5 ms apart (about 4 s), without running the looper, so the
        // answers' callbacks stay queued for the test to release later.
        for (int i = 0; i < 800 && d.runningCallsCount() + d.queuedCallsCount() > 0; i++) {
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertTrue("requests still running", d.runningCallsCount() + d.queuedCallsCount() == 0);
    }

    /** Runs the main looper until ok holds (answers from the server arrive on other threads). */
    protected static void waitFor(BooleanSupplier ok) {
        // Each round advances the main looper's clock by 10 ms, running what is due, then sleeps 5
        // ms of real time for the OkHttp threads; 800 rounds bound the wait.
        for (int i = 0; i < 800 && !ok.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // Checks once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue("condition not reached", ok.getAsBoolean());
    }

    protected static void waitForToast(String text) {
        // Only the latest toast counts: an older toast with the same text does not satisfy the
        // wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view with that id exists under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A phone number no earlier test has used. */
    protected static String newPhone() {
        // For serial 1 this gives 9000007919 plus nanoTime mod 1000. Serials are 7919 apart, which
        // is wider than the nanoTime term's spread, so two numbers from one JVM never match.
        return String.valueOf(9000000000L + (++serial) * 7919L + System.nanoTime() % 1000);
    }

    /** Posts a form to the stand-in server as the app does, answers its JSON. */
    protected static JsonObject post(String endpoint, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            // keyValues alternate key, value; an odd count throws ArrayIndexOutOfBoundsException,
            // which is rethrown as RuntimeException.
            for (int i = 0; i < keyValues.length; i += 2) {
                if (body.length() > 0) body.append('&');
                // Only values are URL-encoded; keys go in as given.
                body.append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            // endpoint is appended to server.url() unchanged, so it is a bare name such as
            // registration.php.
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + endpoint).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Sending a body with doOutput makes HttpURLConnection use POST.
            try (OutputStream out = c.getOutputStream()) { out.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
            // getInputStream throws on an HTTP error status, so a failing endpoint surfaces as a
            // RuntimeException instead of a null answer.
            return new Gson().fromJson(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (Exception e) {
            // Every checked failure, including a bad encoding or a refused connection, becomes
            // unchecked so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /** Registers a user on the server; answers its UID. */
    protected static String register(String role, String name, String phone, String password) {
        // Throws NullPointerException if the answer carries no id.
        return post("registration.php", "password", password, "phone", phone, "registered_as", role, "name", name)
                .get("id").getAsString();
    }

    /** Saves the credentials Login saves, so a screen runs as that user. */
    protected static void signIn(String uid, int accountCode, String phone) {
        // Writes the same preferences file that Names_and_Codes.Login_credentials names; commit
        // writes before returning, so the next screen built reads these values.
        SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE).edit();
        // Only UID, Account_code and phone vary between tests; password, token and name are fixed
        // strings.
        e.putString("UID", uid).putInt("Account_code", accountCode).putString("phone", phone)
                .putString("password", "pw").putString("token", "t").putString("name", "n").commit();
    }
}
