/*
 * A dialog fragment that opens a date picker set to today and sends the chosen date to its host
 * activity.
 */
package Fragment_customer;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

       // The host activity must implement DatePickerDialog.OnDateSetListener or the cast throws
       // ClassCastException; Calendar.MONTH is zero-based, which matches what DatePickerDialog
       // expects.
       return new DatePickerDialog(getActivity(),(DatePickerDialog.OnDateSetListener) getActivity(),year,month,day);
    }
}
