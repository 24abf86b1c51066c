/*
 * Gathers the choices for a new quote: a vehicle type and a goods type from two horizontal lists,
 * a load unit from a spinner, and a date from a picker dialog. Both adapters get this fragment as
 * their listener and report the tapped position, which indexes the same list the adapter was built
 * from and sets the matching label. The spinner choice is kept in load_type_from_spinner, and the
 * picked date is stored in date_value and shown on the choose_date label.
 */
package Fragment_customer;

import adapters.recycler_goods_adapter;
import adapters.recycler_vehicle_adapter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.dranotra.customer.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class newquote extends Fragment implements recycler_vehicle_adapter.OnColorClickListener, recycler_goods_adapter.OnColorClickListener, AdapterView.OnItemSelectedListener {

    //defining all constants
    String TAG = "New quote";

    //recycler views for vehicles and goods
    RecyclerView vehicle_recycler,goods_recycler;
    //list of vehicle types
    List<String> vehicle_complete_list;
    //list of goods types
    List<String> goods_type;

    //my view for this app...
    View fragment_view;
    TextView selected_truck_type;
    TextView selected_load_type;
    Spinner load_spinner;

    //load type variables...
    private static List<String> load_units;
    String load_type_from_spinner;
    TextView choose_date;
    String date_value;
    TextView current_time;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragment_view=inflater.inflate(R.layout.fragment_newquote, container, false);


        //initializing recycler view.r
        vehicle_recycler = fragment_view.findViewById(R.id.recycler);
        //initializing goods recycler view
        goods_recycler=fragment_view.findViewById(R.id.recycler_load);

        //initialise all other vies

        selected_truck_type=fragment_view.findViewById(R.id.selected_truck_type);
        selected_load_type=fragment_view.findViewById(R.id.selected_load_type);

        //fill all vehicle types
        vehicle_complete_list=new ArrayList<>();
        vehicle_complete_list.add("Tata Ace");
        vehicle_complete_list.add("Mahindra Bolero Pickup");
        vehicle_complete_list.add("Tata 407");
        vehicle_complete_list.add("Eicher 14ft");
        vehicle_complete_list.add("Eicher 17ft");
        vehicle_complete_list.add("Eicher 19ft");
        vehicle_complete_list.add("Closed 20ft");
        vehicle_complete_list.add("Truck 9 Ton");
        vehicle_complete_list.add("Taurus 16 Ton");
        vehicle_complete_list.add("Taurus 21 Ton");
        vehicle_complete_list.add("32ft Container 7 Ton");
        vehicle_complete_list.add("32ft Container 14 Ton");

        //fill all load type it can
        goods_type=new ArrayList<>();
        goods_type.add("Electrical equipments");
        goods_type.add("Household Machinery");
        goods_type.add("Ceramic goods");
        goods_type.add("Hardware supplies");
        goods_type.add("Healthcare supplies");
        goods_type.add("Books or stationary");
        goods_type.add("Metallic products");
        goods_type.add("Engineering goods");
        goods_type.add("Others");

        //horizontal layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        vehicle_recycler.setLayoutManager(linearLayoutManager);

        //pass the vehicle list to adapter
        recycler_vehicle_adapter adapter=new recycler_vehicle_adapter(getContext(), vehicle_complete_list,this);
        vehicle_recycler.setAdapter(adapter);


        //good layout manager
        LinearLayoutManager goods_layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        goods_recycler.setLayoutManager(goods_layoutManager);

        //pass the goods list to adapter
        recycler_goods_adapter goods_adapter=new recycler_goods_adapter(getContext(), goods_type,this);
        goods_recycler.setAdapter(goods_adapter);


        //init spinner
        load_spinner=fragment_view.findViewById(R.id.load_value);

        //init the load unit list
        load_units=new ArrayList<>();
        load_units.add("Kg");
        load_units.add("Tons");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,load_units);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        load_spinner.setAdapter(dataAdapter);
        load_spinner.setOnItemSelectedListener(this);

        //current time
        current_time=fragment_view.findViewById(R.id.current_time);
        // Shows the creation time once, in the default Date.toString format; the label does not
        // update afterward.
        Date currentTime = Calendar.getInstance().getTime();
        current_time.setText(currentTime.toString());

        //choose date init
       choose_date=fragment_view.findViewById(R.id.choose_date);
        choose_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog does not block, so this returns the date from an earlier Set press,
                // or null the first time; the Set handler writes the new date to the label itself,
                // and the null check keeps the label from being cleared.
                String chosen_date=openDate();
                Toast.makeText(getContext(), String.valueOf(chosen_date), Toast.LENGTH_SHORT).show();
                if (chosen_date != null) choose_date.setText(chosen_date);



            }
        });
        return fragment_view;



    }
    /**
     * Sets the load label from the goods list; the log line reads the vehicle list at the same
     * position.
     */
    @Override
    public void ongoods_click_listener(int position) {

        Log.d(TAG, "ongoods_click_listener: "+ vehicle_complete_list.get(position));
        selected_load_type.setText(goods_type.get(position));

    }

    @Override
    public void on_color_listener(int position) {


        //set the vehicle to the on item picked
        Log.d(TAG, "on_color_listener: "+ vehicle_complete_list.get(position));
        selected_truck_type.setText(vehicle_complete_list.get(position));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        load_type_from_spinner = (String) load_spinner.getSelectedItem();

        // Showing selected spinner item
        Toast.makeText(getContext(), load_type_from_spinner, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Opens a dialog holding a DatePicker without its calendar view; only the Set button writes
     * date_value and the label, while Cancel just closes it.
     */
    public  String openDate(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final DatePicker picker = new DatePicker (getContext());
        picker.setCalendarViewShown(false);
        builder.setView(picker);
        //user choose cancel
        builder.setNegativeButton("Cancel",null);
        //user choose set to remainder
        builder.setPositiveButton("Set",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "dialog choosen: "+picker.getDayOfMonth());
                // getMonth is zero-based, so 1 is added: day 5 with month index 2 gives "5/3/"
                // followed by the year.
                date_value=String.valueOf(picker.getDayOfMonth())+"/"+String.valueOf(picker.getMonth()+1)+"/"+String.valueOf(picker.getYear());
                Toast.makeText(getContext(), date_value, Toast.LENGTH_SHORT).show();

                choose_date.setText(date_value);
            }
        });

        builder.show();
        // Returned before the user answers, so it holds the previous selection, as noted at the
        // caller.
        return date_value;

    }
}
