// Stand-in for the Places SDK's AutocompleteActivity: a screen where the user types a place; OK returns it.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;
    public static final int ID_TEXT = 0x5a01, ID_OK = 0x5a02;
    static final String EXTRA_TEXT = "place_text", EXTRA_STATUS = "place_status";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText text = new EditText(this);
        text.setId(ID_TEXT);
        text.setHint("Place");
        Button ok = new Button(this);
        ok.setId(ID_OK);
        ok.setText("OK");
        root.addView(text);
        root.addView(ok);
        setContentView(root);
        // Plain text entry with no predictions, unlike the Places widget's search. Empty text
        // returns RESULT_ERROR with a Status.
        ok.setOnClickListener(v -> {
            String s = text.getText().toString().trim();
            Intent result = new Intent();
            if (s.isEmpty()) {
                result.putExtra(EXTRA_STATUS, new Status(CommonStatusCodes.ERROR, "No place entered"));
                setResult(RESULT_ERROR, result);
            } else {
                result.putExtra(EXTRA_TEXT, s);
                setResult(RESULT_OK, result);
            }
            finish();
        });
    }
}
