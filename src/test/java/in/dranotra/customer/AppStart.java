/*
 * Launches the app the way the launcher would and prints the visible text of the first screen as
 * an indented tree. The test resolves the package's launch intent and checks that it targets
 * Login. It then builds Login through setup and prints its name with the server.url property, or
 * that property's default when unset. Finally, print walks the window's view hierarchy from the
 * decor view down.
 */
package in.dranotra.customer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: launches the launcher activity against server.url and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void launcherShowsLogin() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("in.dranotra.customer");
        // Fails before anything is built if the manifest's launcher entry is some other activity.
        assertEquals(Login.class.getName(), launch.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(Login.class, launch).setup().get();
        System.out.println("== " + screen.getClass().getSimpleName() + " (server.url "
                + System.getProperty("server.url", "http://127.0.0.1:8080/") + ")");
        print(screen.getWindow().getDecorView(), "");
    }

    private static void print(View v, String indent) {
        // A hidden view hides its whole subtree: returning here skips its children as well.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // EditText is tested first because it is itself a TextView and is clickable, so the
            // button test would otherwise claim it.
            String kind = v instanceof EditText ? "field" : v.isClickable() ? "button" : "text";
            // An empty view with no hint prints nothing; an empty field prints its hint in
            // parentheses instead of its text.
            if (t.getText().length() > 0 || t.getHint() != null)
                System.out.println(indent + kind + ": " + (t.getText().length() > 0 ? t.getText() : "(" + t.getHint() + ")"));
        }
        // Each level of depth adds two spaces of indent to the child lines.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
