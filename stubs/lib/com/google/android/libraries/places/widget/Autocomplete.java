// Stand-in for the Places SDK's Autocomplete: opens the stand-in AutocompleteActivity and reads its result.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    public static class IntentBuilder {
        /**
         * The mode and fields are ignored here. The Places SDK uses them to style the widget and
         * to choose which fields the returned Place carries.
         */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) { }

        public Intent build(Context context) { return new Intent(context, AutocompleteActivity.class); }
    }

    public static Place getPlaceFromIntent(Intent data) {
        return new Place(data.getStringExtra(AutocompleteActivity.EXTRA_TEXT));
    }

    public static Status getStatusFromIntent(Intent data) { return data.getParcelableExtra(AutocompleteActivity.EXTRA_STATUS); }
}
