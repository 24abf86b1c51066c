/*
 * Lists the names of the logged-in lorry owner's drivers and, in one mode, assigns a vehicle to
 * the driver tapped. onCreateView reads vehicle_id from the arguments and the UID from
 * preferences, then fetches the drivers. The reply fills drivers and a parallel names list for
 * driver_adapter. A tap maps its position back to drivers and, when the static called_from is 13,
 * calls assign, which reuses the service that get_drivers created. Each request shows a fresh
 * non-cancelable loader that its callbacks dismiss.
 */
package Talsafen;

import Names_and_codes.Names_and_Codes;

import POJO.Driver_list_container;
import POJO.driver_details;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.driver_adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import in.dranotra.customer.R;
import in.dranotra.customer.ToastAnim;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The lorry owner's drivers by name. When called_from is 13 a pick assigns the vehicle in the
 * "vehicle_id" argument to that driver.
 */
public class show_drivers extends Fragment {
    /**
     * Static, so it is set from outside before the fragment is shown and keeps its value for later
     * instances. Any value other than 13 makes taps do nothing.
     */
    public static int called_from;

    String from_shared_pref_UID, TAG = "show drivers";
    SharedPreferences sharedPreferences;
    AlertDialog mydialog;
    View view, fragment_view;
    Call<Driver_list_container> myCall;
    getData_From_App_Save_to_server SendData;
    ListView driver_list;
    List<driver_details> drivers;
    List<String> names;
    driver_adapter adapter;
    int vehicle_id;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        fragment_view = inflater.inflate(R.layout.fragment_show_drivers, container, false);
        driver_list = fragment_view.findViewById(R.id.driver_list);
        // getArguments() must be non-null here. A bundle without vehicle_id gives 0.
        vehicle_id = getArguments().getInt("vehicle_id");

        // The UID must be read before the fetch because the request sends it.
        getUID_from_shared();
        get_drivers();

        // Positions index into drivers, which the adapter's names were built from.
        driver_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (called_from == 13) {
                    // assign relies on the SendData built in get_drivers. Rows, and so taps, exist
                    // only after that fetch has filled the list, so SendData is set by then.
                    assign(vehicle_id, drivers.get(position).getUid());
                }
            }
        });

        return fragment_view;
    }

    void getUID_from_shared() {
        // A missing UID yields DEFAULT_UID, which is then sent as the owner id.
        sharedPreferences = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        from_shared_pref_UID = sharedPreferences.getString("UID", Names_and_Codes.DEFAULT_UID);
    }

    /**
     * Asynchronous fetch behind a non-cancelable loader that both callbacks dismiss.
     */
    private void get_drivers() {

        loadDialog();
        // getRetrofit may rebuild for a changed server URL. assign keeps using the service created
        // here.
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Log.d(TAG, "fetch drivers of lorry owner: " + from_shared_pref_UID);

        myCall = SendData.fetch_drivers_of_lorry_owner(from_shared_pref_UID);

        myCall.enqueue(new Callback<Driver_list_container>() {
            @Override
            public void onResponse(Call<Driver_list_container> call, Response<Driver_list_container> response) {
                // A detached fragment has no context, so a late reply stops here before any view
                // work.
                if (getContext() == null) return;

                if (response.isSuccessful()) {

                    // statuscode 0, which is also Gson's value for a missing key, means no
                    // drivers.
                    if (response.body().getStatuscode() != 0) {
                        drivers = response.body().getRegisteredUsers();
                        names = new ArrayList<>();
                        // names is built in the same order as drivers, so row p shows the name of
                        // drivers.get(p). The click handler relies on this.
                        for (driver_details driver : drivers) {
                            names.add(driver.getDriver_name());
                        }
                        adapter = new driver_adapter(getContext(), names);
                        driver_list.setAdapter(adapter);
                    }
                    else
                        Toast.makeText(getContext(), "No drivers found", Toast.LENGTH_SHORT).show();

                }
                else {
                    // HTTP errors only log, and the loader is still dismissed below.
                    Log.d(TAG, "onResponse: is not success full");
                }

                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<Driver_list_container> call, Throwable t) {
                if (getContext() == null) return;
                ToastAnim.makeText(getContext(), "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
    }

    /**
     * Sends the vehicle id and the driver UID. The reply is read as Driver_list_container, but
     * only its statuscode is used.
     */
    void assign(int vehicle_id, String driver_uid) {

        // This replaces mydialog, so the callbacks below dismiss this loader rather than the one
        // from get_drivers.
        loadDialog();
        Log.d(TAG, "assign vehicle " + vehicle_id + " to driver " + driver_uid);

        SendData.assign_vehicle_to_driver(vehicle_id, driver_uid).enqueue(new Callback<Driver_list_container>() {
            @Override
            public void onResponse(Call<Driver_list_container> call, Response<Driver_list_container> response) {
                if (getContext() == null) return;

                if (response.isSuccessful()) {

                    // A non-zero statuscode counts as assigned; zero shows the failure toast.
                    if (response.body().getStatuscode() != 0) {
                        Toast.makeText(getContext(), "Vehicle assigned", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(getContext(), "Failed to assign vehicle", Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    Log.d(TAG, "onResponse: is not success full");
                }

                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<Driver_list_container> call, Throwable t) {
                if (getContext() == null) return;
                // Transport failures and replies that cannot be parsed both arrive here.
                ToastAnim.makeText(getContext(), "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
    }

    /**
     * Each call builds a new loader and replaces mydialog. It is non-cancelable, so only the
     * request callbacks close it.
     */
    private void loadDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        builder.setView(view);
        mydialog = builder.create();

        WindowManager.LayoutParams layoutParams = mydialog.getWindow().getAttributes();
        // Bottom-left gravity with zero offsets pins the loader to that corner.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        layoutParams.x = 0;
        layoutParams.y = 0;

        mydialog.setCancelable(false);
        mydialog.show();
    }
}
