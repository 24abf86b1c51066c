package Fragment_driver;

import Names_and_codes.Names_and_Codes;

import POJO.Driver_list_container;
import POJO.ServerResponse;
import POJO.driver_details;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import in.dranotra.customer.R;
import in.dranotra.customer.ToastAnim;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The lorry owner's drivers. Its arguments give the mode: ins 32450 makes a row's "Assign job" assign
 * the ad in Ad_id to that driver, ins 96327 lets a row allow the driver to bid on Ad_id. Without
 * arguments it is the plain list.
 */
public class All_Drivers_list extends Fragment {
    ListView all_drivers;
    String UID;
    getData_From_App_Save_to_server SendData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragment_view = inflater.inflate(R.layout.fragment_all_drivers_list, container, false);
        Bundle mode = getArguments() != null ? getArguments() : new Bundle();
        list_of_new_driver_adapter.ins = mode.getInt("ins");
        list_of_new_driver_adapter.Ad_id = mode.getString("Ad_id");
        all_drivers = fragment_view.findViewById(R.id.all_drivers);
        UID = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, 0).getString("UID", Names_and_Codes.DEFAULT_UID);
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        SendData.fetch_drivers_of_lorry_owner(UID).enqueue(new Callback<Driver_list_container>() {
            @Override
            public void onResponse(Call<Driver_list_container> call, Response<Driver_list_container> response) {
                if (!response.isSuccessful()) return;
                if (response.body().getStatuscode() != 0) {
                    final List<driver_details> list = response.body().getRegisteredUsers();
                    list_of_new_driver_adapter adapter = new list_of_new_driver_adapter(getContext(), list) {
                        @Override
                        public View getView(final int position, View listItem, ViewGroup parent) {
                            listItem = super.getView(position, listItem, parent);
                            if (ins == 32450) {
                                listItem.findViewById(R.id.assign_bid_to_him).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        assign_ad(list.get(position).getUid());
                                    }
                                });
                            }
                            return listItem;
                        }
                    };
                    adapter.from_shared_pref_UID = UID;
                    all_drivers.setAdapter(adapter);
                } else {
                    Toast.makeText(getContext(), "No drivers found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Driver_list_container> call, Throwable t) {
                ToastAnim.makeText(getContext(), "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
            }
        });
        return fragment_view;
    }

    void assign_ad(String driver_uid) {
        SendData.assign_ad_to_driver(driver_uid, list_of_new_driver_adapter.Ad_id, UID).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.isSuccessful())
                    Toast.makeText(getContext(), response.body().getStatuscode() != 0 ? "Job assigned" : "Failed to assign job", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                ToastAnim.makeText(getContext(), "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
            }
        });
    }
}
