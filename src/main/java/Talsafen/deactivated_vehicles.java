/*
 * Lists the lorry owner's deactivated vehicles, fetched by UID, and opens a details dialog for a
 * tapped row. From that dialog a vehicle can be reactivated through a server call, handed to
 * show_drivers for driver assignment, or used to dial its assigned driver. getUID_from_shared must
 * run before get_deactivated_vehicle, since the fetch sends the UID it sets. show_additional reads
 * veh_list, so it depends on a successful fetch having filled the list. Network calls share the
 * loading dialog field mydialog, which each callback dismisses.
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
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;

import in.dranotra.customer.R;
import in.dranotra.customer.ToastAnim;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class deactivated_vehicles extends Fragment {

    String from_shared_pref_UID,TAG="Assign vehicle",UID;
    SharedPreferences sharedPreferences;
    AlertDialog mydialog,ad;
    View view,fragment_view,ad_view;
    Call<vehicles_list> myCall;
    getData_From_App_Save_to_server SendData;
    ListView vehicle_list;
    List<vehicles> veh_list;
    list_of_vehicles_adapter adapter;
    Call<ServerResponse> deact;
    Switch show_active_vehicles;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        fragment_view=inflater.inflate(R.layout.fragment_deactivated_vehicles, container, false);
        vehicle_list=(ListView)fragment_view.findViewById(R.id.vehicle_list);

        // Order matters: the fetch below sends UID, which only this call sets.
        getUID_from_shared();
        get_deactivated_vehicle();





        //show additional info of vehicle
        vehicle_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                show_additional(i);
            }
        });






        return fragment_view;
    }






    /**
     * Reads the saved UID into UID. When the stored value equals the literal "default uid", UID
     * stays unset and only a toast is shown; onCreateView still starts the fetch afterwards.
     */
    void getUID_from_shared(){

        //retreiving string data to shared prefference
        sharedPreferences= this.getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        from_shared_pref_UID=sharedPreferences.getString("UID",Names_and_Codes.DEFAULT_UID);

        if(!"default uid".equals(from_shared_pref_UID))
        {
            UID=from_shared_pref_UID;
            Log.d(TAG, "before UID: "+UID);

        }
        else
            Toast.makeText(getContext(),"UID empty for lorry owner in assign vehicle",Toast.LENGTH_SHORT).show();
    }





    /**
     * Queues the fetch and returns true at once; the list is filled later in onResponse.
     */
    private boolean get_deactivated_vehicle() {



        loadDialog();
        //variable to bridge
        SendData= retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Log.d(TAG, "inside deactivated vehicle");


        myCall= SendData.fetch_deactivated_vehicles(UID);

        myCall.enqueue(new Callback<vehicles_list>() {


            @Override
            public void onResponse(Call<vehicles_list> call, Response<vehicles_list> response) {
                if (getContext() == null) return;


                //if successfully able to connect with server
                if(response.isSuccessful()){

                    Log.d(TAG, "deactivated vehickkvghj: "+new Gson().toJson(response.body()));
                    //successfully able to fetch data

                    if(response.body().getStatuscode()!=0)
                    {

                        // veh_list holds the same list the adapter shows, so a tapped row index
                        // picks the matching vehicle in show_additional.
                        veh_list=response.body().getVehicles();


                        adapter=new list_of_vehicles_adapter(getContext(),veh_list);
                        vehicle_list.setAdapter(adapter);




                    }
                    else
                        Toast.makeText(getContext(),"No vehicles found ",Toast.LENGTH_SHORT).show();

                }
                else {

                    Log.d(TAG, "onResponse: is not success full");
                }

                // Reached for both successful and unsuccessful HTTP replies; onFailure dismisses
                // the dialog separately.
                mydialog.dismiss();

            }

            @Override
            public void onFailure(Call<vehicles_list> call, Throwable t) {
                if (getContext() == null) return;

                ToastAnim.makeText(getContext(),"Network Stub Error Check internet!!",Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();

            }
        });
        return true;

    }





    /**
     * Same bottom-left, non-cancelable loader as the dashboard; each call overwrites mydialog, so
     * a reactivation call replaces the reference left by the list fetch.
     */
    private void loadDialog() {

        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        view=getLayoutInflater().inflate(R.layout.dialog_loader_network_operations,null);
        builder.setView(view);
        mydialog=builder.create();

        WindowManager.LayoutParams layoutParams=mydialog.getWindow().getAttributes();
        layoutParams.gravity= Gravity.BOTTOM|Gravity.LEFT;
        layoutParams.x=0;
        layoutParams.y=0;

        mydialog.setCancelable(false);
        mydialog.show();



    }



    /**
     * Builds a new details dialog for veh_list[pos] on every tap, fills its text fields and wires
     * three buttons; pos is the ListView row, so the list must still match the adapter.
     */
    private void show_additional(int pos) {




        AlertDialog.Builder ad_builder=new AlertDialog.Builder(getContext());
        ad_view=getLayoutInflater().inflate(R.layout.dialog_show_vehicle_details,null);
        ad_builder.setView(ad_view);
        ad=ad_builder.create();

        //addition to the dialog
        WindowManager.LayoutParams layoutParams1=mydialog.getWindow().getAttributes();
        layoutParams1.gravity=Gravity.BOTTOM|Gravity.LEFT;
        layoutParams1.x=0;
        layoutParams1.y=0;

        //adding data to additional fields
        TextView chassis=(TextView)ad_view.findViewById(R.id.chas);
        TextView status=(TextView)ad_view.findViewById(R.id.current_status);
        TextView regis=(TextView)ad_view.findViewById(R.id.regis);
        TextView fit=(TextView)ad_view.findViewById(R.id.fit_date);
        TextView desc=(TextView)ad_view.findViewById(R.id.desc);
        TextView capacity=(TextView)ad_view.findViewById(R.id.cap);
        TextView manufact=(TextView)ad_view.findViewById(R.id.manufact);
        TextView col=(TextView)ad_view.findViewById(R.id.col);


        chassis.setText(veh_list.get(pos).getChassis_no());
        regis.setText(veh_list.get(pos).getRegistration_date());
        fit.setText(veh_list.get(pos).getLast_fitness_date());
        desc.setText(veh_list.get(pos).getDescription());
        capacity.setText(veh_list.get(pos).getCapacity());
        manufact.setText(veh_list.get(pos).getManufacturer());
        col.setText(veh_list.get(pos).getColor());



        // Status 0 shows Activated, 5 shows Deactivated and any other value shows Running; for
        // example, a vehicle with status 5 shows Deactivated.
        if(veh_list.get(pos).getCurrent_status()==0)
            status.setText("Activated");
        else if(veh_list.get(pos).getCurrent_status() == 5)
            status.setText("Deactivated");
        else
            status.setText("Running");






        //assign driver click listener
        Button assign_btn=ad_view.findViewById(R.id.assign_driver);
        assign_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ad.dismiss();

                //go to show drivers and switch to assign driver
                Fragment f=new show_drivers();
                // The caller code travels as a static field, while only vehicle_id goes in the
                // fragment arguments.
                show_drivers.called_from = 13;
                Bundle b=new Bundle();
                b.putInt("vehicle_id",veh_list.get(pos).getId());
                f.setArguments(b);

                FragmentTransaction ft=getFragmentManager().beginTransaction();
                ft.replace(R.id.frag,f);
                // Unlike the dashboard's card transactions, this one is added to the back stack,
                // so Back returns to this list.
                ft.addToBackStack(null);
                ft.commit();




            }
        });



        //activate btn click listner
        Button activate_btn=(Button)ad_view.findViewById(R.id.activate);
        // The details layout's button is relabelled and wired to reactivate_vehicle for this list.
        activate_btn.setText("Activate");
        activate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The details dialog is closed before reactivate_vehicle shows its loader.
                ad.dismiss();

                //call re activate vehicle
                reactivate_vehicle(veh_list.get(pos).getId());

            }
        });



        //call driver click listener
        Button call_btn=ad_view.findViewById(R.id.call_driver);
        call_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String no=veh_list.get(pos).getDriver_phone_assigned();
                Log.d(TAG, "onClick: phone num is ");

                Uri uri=Uri.parse("tel:"+no);
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent=new Intent(Intent.ACTION_DIAL,uri);
                getContext().startActivity(intent);


            }
        });






        ad.show();






    }




    /**
     * Asks the server to reactivate vehicle id and reports the outcome by toast, with a nonzero
     * status code meaning success. The list on screen is not refetched, so the vehicle stays
     * listed until the fragment reloads.
     */
    private boolean reactivate_vehicle(Integer id) {



        loadDialog();
        Log.d(TAG,"get all products inside this block");

        //variable to bridge
        SendData= retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        // The first argument is sent as an empty string; id selects the vehicle.
        deact=SendData.re_activate_vehicle("",id);

        deact.enqueue(new Callback<ServerResponse>() {


            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (getContext() == null) return;


                //if successfully able to connect with server
                if(response.isSuccessful()){


                    if(response.body().getStatuscode()!=0)
                    {

                        Toast.makeText(getContext(),"Success ",Toast.LENGTH_SHORT).show();




                    }
                    else
                        Toast.makeText(getContext(),"Failed",Toast.LENGTH_SHORT).show();


                }
                else {

                    Log.d(TAG, "onResponse: is not success full");
                }

                // Dismisses the loader that reactivate_vehicle opened, whether or not the HTTP
                // reply was successful.
                mydialog.dismiss();

            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                if (getContext() == null) return;

                ToastAnim.makeText(getContext(),"Network Stub Error Check internet!!",Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();

            }
        });
        return true;

    }
}
