package Talsafen;

import Names_and_codes.Names_and_Codes;

import POJO.Driver_list_container;
import POJO.driver_details;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.driver_adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
    public static int called_from;
    ListView driver_list;
    List<driver_details> drivers;
    getData_From_App_Save_to_server SendData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragment_view = inflater.inflate(R.layout.fragment_show_drivers, container, false);
        driver_list = fragment_view.findViewById(R.id.driver_list);
        final int vehicle_id = getArguments().getInt("vehicle_id");
        String UID = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, 0).getString("UID", Names_and_Codes.DEFAULT_UID);
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        SendData.fetch_drivers_of_lorry_owner(UID).enqueue(new Callback<Driver_list_container>() {
            @Override
            public void onResponse(Call<Driver_list_container> call, Response<Driver_list_container> response) {
                if (!response.isSuccessful()) return;
                if (response.body().getStatuscode() != 0) {
                    drivers = response.body().getRegisteredUsers();
                    List<String> names = new ArrayList<>();
                    for (driver_details d : drivers) names.add(d.getDriver_name());
                    driver_list.setAdapter(new driver_adapter(getContext(), names));
                } else {
                    Toast.makeText(getContext(), "No drivers found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Driver_list_container> call, Throwable t) {
                ToastAnim.makeText(getContext(), "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
            }
        });

        driver_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (called_from == 13) assign(vehicle_id, drivers.get(position).getUid());
            }
        });
        return fragment_view;
    }

    void assign(int vehicle_id, String driver_uid) {
        SendData.assign_vehicle_to_driver(vehicle_id, driver_uid).enqueue(new Callback<Driver_list_container>() {
            @Override
            public void onResponse(Call<Driver_list_container> call, Response<Driver_list_container> response) {
                if (response.isSuccessful())
                    Toast.makeText(getContext(), response.body().getStatuscode() != 0 ? "Vehicle assigned" : "Failed to assign vehicle", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<Driver_list_container> call, Throwable t) {
                ToastAnim.makeText(getContext(), "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
            }
        });
    }
}
