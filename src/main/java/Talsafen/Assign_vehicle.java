/*
 * Lists a lorry owner's vehicles fetched from the server with Retrofit and lets the owner inspect
 * one, assign a driver to it, deactivate it or phone its driver. onCreateView reads the UID from
 * shared preferences, then starts the all-vehicles request, and a switch swaps between the
 * all-vehicles and active-only requests. Each request shows a blocking loader dialog, and its
 * callback fills veh_list, builds a new adapter on it and dismisses the dialog held in mydialog.
 * Tapping a row opens a details dialog that reads veh_list by position, so the rows shown and
 * veh_list must be the same list.
 */
package Talsafen;

import Names_and_codes.Names_and_Codes;

import POJO.ServerResponse;
import POJO.vehicles;
import POJO.vehicles_list;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import in.dranotra.customer.R;
import in.dranotra.customer.ToastAnim;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class Assign_vehicle extends Fragment {
    /**
     * ad_view is the inflated details-dialog layout and is replaced on every row tap.
     */
    View fragment_view,ad_view;
    View view;
    SharedPreferences sharedPreferences;
    /**
     * from_shared_pref_UID holds the raw stored value. UID is copied from it only when it differs
     * from the literal "default uid"; otherwise UID keeps its previous value, which is null on
     * first use.
     */
    String from_shared_pref_UID,TAG = "Assign vehicle";
    String UID;
    getData_From_App_Save_to_server SendData;
    /**
     * Each fetch reassigns myCall, so it refers only to the latest vehicle request.
     */
    Call<vehicles_list> myCall;
    Call<ServerResponse> deact;
    /**
     * mydialog is the loader shown by loadDialog and dismissed by the callbacks; ad is the vehicle
     * details dialog.
     */
    AlertDialog mydialog,ad;
    ListView vehicle_list;
    ImageView empty_vessel;
    /**
     * The server's list is the same object handed to the adapter, so clearing it empties the
     * visible rows.
     */
    List<vehicles> veh_list;
    list_of_vehicles_adapter adapter;
    Switch show_active_vehicles;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list view is looked up before the fetch starts because the response callback sets
        // its adapter.
        fragment_view = inflater.inflate(R.layout.fragment_assign_vehicle, container, false);
        vehicle_list = fragment_view.findViewById(R.id.vehicle_list);
        // The UID must be loaded before getAll_vehicles, which sends it in the request.
        getUID_from_shared();
        getAll_vehicles();


        // Looking this up after the request is queued is still in time, because Retrofit delivers
        // the callback on the main thread after onCreateView returns.
        empty_vessel = fragment_view.findViewById(R.id.show_empty);

        vehicle_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes veh_list directly, which matches the rows because the adapter
                // was built on that same list.
                show_additional(position);

            }
        });
        show_active_vehicles = fragment_view.findViewById(R.id.show_active_vehicles);
        show_active_vehicles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {

                    // veh_list is null until the first reply with a non-zero statuscode, and
                    // adapter is set in the same step, so a non-null list means a non-null
                    // adapter.
                    if(veh_list != null)
                    {
                        // Clearing the shared list and notifying the adapter blanks the rows at
                        // once while the new request runs, so stale vehicles cannot be tapped
                        // meanwhile.
                        veh_list.clear();
                        adapter.notifyDataSetChanged();

                    }

                    getActive_vehicles();
                    show_active_vehicles.setText("Active Vehicles");
                }
                else
                {

                    if(veh_list != null)
                    {
                        veh_list.clear();
                        adapter.notifyDataSetChanged();

                    }
                    // Unchecking reloads the full list from fetch_vehicles rather than a filtered
                    // one.
                    getAll_vehicles();
                    show_active_vehicles.setText("Inactive Vehicles");
                }

            }
        });

        return fragment_view;
    }
    /**
     * Reads the stored login UID. On the default value it shows a toast and leaves UID unset, and
     * the fetches still go ahead.
     */
    void getUID_from_shared(){

        // getActivity() is non-null here because this runs from onCreateView.
        sharedPreferences = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);

        from_shared_pref_UID= sharedPreferences.getString("UID",Names_and_Codes.DEFAULT_UID);

        if(!"default uid".equals(from_shared_pref_UID))
        {

            UID = from_shared_pref_UID;

            Log.d(TAG, "before UID: "+UID );
        }
        else
        {

            Toast.makeText(getContext(), "UID empty for lorry owner in assign vehicle", Toast.LENGTH_SHORT).show();
        }


    }
    /**
     * Queues fetch_vehicles for UID and returns true at once, so the return value says nothing
     * about the server's answer.
     */
    private boolean getAll_vehicles() {

        // The loader is non-cancelable, so only this request's callbacks take it down.
        loadDialog();


        Log.d(TAG, "get all products inside this block");





        // Each call creates a new service proxy from the shared Retrofit instance.
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        myCall = SendData.fetch_vehicles(UID);

        myCall.enqueue(new retrofit2.Callback<vehicles_list>() {
            @Override
            public void onResponse(Call<vehicles_list> call, Response<vehicles_list> response) {
                // If the fragment was detached before the reply arrived, the callback returns
                // before touching views, and so also before dismissing the loader.
                if (getContext() == null) return;
                if (response.isSuccessful()) {

                    // A statuscode of 0 means no vehicles and shows the empty image. Any other
                    // value is treated as a list being present.
                    if (response.body().getStatuscode() != 0)
                    {

                        empty_vessel.setVisibility(View.INVISIBLE);

                        // The list is replaced, not merged, and a fresh adapter is built on it, so
                        // earlier adapters no longer drive the view.
                        veh_list =  response.body().getVehicles();


                        adapter = new list_of_vehicles_adapter(getContext(),veh_list);

                        vehicle_list.setAdapter(adapter);



                    } else {
                        empty_vessel.setVisibility(View.VISIBLE);
                        Toast.makeText(getContext(), "No vehicles found ", Toast.LENGTH_SHORT).show();

                    }


                } else {

                    // On an HTTP error status the list and the empty image are left as they were,
                    // and only the loader is dismissed.
                    Log.d(TAG, "onResponse: is not success full");
                }
                // This runs on both the success path and the HTTP-error path, so the loader closes
                // whenever a response is delivered to an attached fragment.
                mydialog.dismiss();


            }

            @Override
            public void onFailure(Call<vehicles_list> call, Throwable t) {
                if (getContext() == null) return;

                // Runs on transport failures such as a lost connection or an unreadable body. The
                // current list is kept as it was.
                ToastAnim.makeText(getContext(), "Network Stub Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
        return true;
    }
    /**
     * Same flow as getAll_vehicles, but it queues fetch_active_vehicles, so the result holds only
     * the vehicles the server counts as active.
     */
    private boolean getActive_vehicles() {

        loadDialog();


        Log.d(TAG, "get all products inside this block");





        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        myCall = SendData.fetch_active_vehicles(UID);

        myCall.enqueue(new retrofit2.Callback<vehicles_list>() {
            @Override
            public void onResponse(Call<vehicles_list> call, Response<vehicles_list> response) {
                if (getContext() == null) return;
                if (response.isSuccessful()) {

                    // Uses the same statuscode rule as the full fetch: 0 shows the empty image,
                    // and anything else replaces veh_list and the adapter.
                    if (response.body().getStatuscode() != 0)
                    {

                        empty_vessel.setVisibility(View.INVISIBLE);

                        veh_list =  response.body().getVehicles();


                        adapter = new list_of_vehicles_adapter(getContext(),veh_list);

                        vehicle_list.setAdapter(adapter);



                    } else {
                        empty_vessel.setVisibility(View.VISIBLE);
                        Toast.makeText(getContext(), "No vehicles found ", Toast.LENGTH_SHORT).show();

                    }


                } else {

                    Log.d(TAG, "onResponse: is not success full");
                }
                mydialog.dismiss();


            }

            @Override
            public void onFailure(Call<vehicles_list> call, Throwable t) {
                if (getContext() == null) return;

                ToastAnim.makeText(getContext(), "Network Stub Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
        return true;
    }
    /**
     * Builds and shows the loader and stores it in mydialog, replacing any earlier reference.
     * Callbacks dismiss whichever dialog the field holds when they run.
     */
    private void loadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        builder.setView(view);
        mydialog = builder.create();
        // The window attributes are edited before show(), so the dialog opens anchored at the
        // bottom-left with zero offset.
        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position
        // With this set, Back presses and taps outside the dialog cannot close it.
        mydialog.setCancelable(false);
        mydialog.show();
    }
    /**
     * Fills the details dialog from veh_list at pos and wires its three buttons. The button
     * handlers read veh_list.get(pos) when tapped, not when the dialog is built.
     */
    private void show_additional(int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        ad_view = getLayoutInflater().inflate(R.layout.dialog_show_vehicle_details, null);
        builder.setView(ad_view);
        ad = builder.create();
        WindowManager.LayoutParams wmlp = ad.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position

        TextView chas = ad_view.findViewById(R.id.chas);
        TextView current_status = ad_view.findViewById(R.id.current_status);

        TextView regis = ad_view.findViewById(R.id.regis);
        TextView fit_date = ad_view.findViewById(R.id.fit_date);
        TextView desc = ad_view.findViewById(R.id.desc);
        TextView cap = ad_view.findViewById(R.id.cap);
        TextView manufact = ad_view.findViewById(R.id.manufact);
        TextView col = ad_view.findViewById(R.id.col);

        chas.setText(veh_list.get(pos).getChassis_no());
        regis.setText(veh_list.get(pos).getRegistration_date());
        fit_date.setText(veh_list.get(pos).getLast_fitness_date());
        desc.setText(veh_list.get(pos).getDescription());
        cap.setText(veh_list.get(pos).getCapacity());
        manufact.setText(veh_list.get(pos).getManufacturer());
        col.setText(veh_list.get(pos).getColor());


        // Status 0 maps to "Activated", 5 to "Deactivated", and every other value, negatives
        // included, to "Running".
        if(veh_list.get(pos).getCurrent_status()==0)
        {
            current_status.setText("Activated");
        }
        else if(veh_list.get(pos).getCurrent_status()==5)
        {
            current_status.setText("Deactivated");
        }
        else
        {

            current_status.setText("Running");

        }



        Button assign_btn = ad_view.findViewById(R.id.assign_driver);
        assign_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The details dialog is dismissed before the transaction so it does not stay over
                // the next screen.
                ad.dismiss();
                Fragment fragment = new show_drivers();

                Bundle args = new Bundle();
                // The chosen vehicle's id reaches show_drivers in the arguments bundle under
                // "vehicle_id".
                args.putInt("vehicle_id", veh_list.get(pos).getId());
                fragment.setArguments(args);
                // called_from is a static field on show_drivers. It is set before the transaction
                // and stays set for any later instance.
                show_drivers.called_from=13;
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Replacing the R.id.frag container and adding to the back stack lets Back return
                // to this vehicle list.
                ft.replace(R.id.frag,fragment);
                ft.addToBackStack(null);
                ft.commit();

            }
        });
        Button deactivate_btn = ad_view.findViewById(R.id.activate);
        deactivate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();

                // Sends the deactivation for this vehicle's id. The list is not reloaded
                // afterwards, so the shown status stays as it was until the next fetch.
                deact_vehicle(veh_list.get(pos).getId());

            }
        });

        Button call = ad_view.findViewById(R.id.call_driver);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String number = veh_list.get(pos).getDriver_phone_assigned();
                Log.d(TAG, "onClick: phone num is ");


                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Uri uri = Uri.parse("tel:" + number);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                getContext().startActivity(intent);


            }
        });



        ad.show();
    }

    /**
     * Queues deactivate_vehicle with an empty first argument and the vehicle id, showing the
     * loader until the reply arrives. It returns true as soon as the call is queued.
     */
    private boolean deact_vehicle(Integer vehicle_id) {

        loadDialog();


        Log.d(TAG, "get all products inside this block");





        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        deact = SendData.deactivate_vehicle("",vehicle_id);

        deact.enqueue(new retrofit2.Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (getContext() == null) return;
                if (response.isSuccessful()) {

                    // A non-zero statuscode is reported as success and 0 as failure. Neither
                    // outcome changes veh_list or the adapter.
                    if (response.body().getStatuscode() != 0)
                    {


                        Toast.makeText(getContext(), "Success ", Toast.LENGTH_SHORT).show();



                    } else {

                        Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();

                    }


                } else {

                    Log.d(TAG, "onResponse: is not success full");
                }
                mydialog.dismiss();


            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                if (getContext() == null) return;

                ToastAnim.makeText(getContext(), "Network Stub Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
        return true;
    }
}
