/*
 * Renders a list of driver_details records as rows. Each row shows the driver's fields, an icon
 * for marketplace access, a last-known address found by reverse geocoding a "lat,long" string, and
 * a status label. Row buttons dial a number or open activities for live location, tasks and bids.
 * Other buttons send allow, disallow or assign requests through Retrofit, using the static Ad_id
 * and the row's UID. The row view references are adapter fields that every getView call
 * overwrites. For that reason the click listeners look up list.get(position) when tapped instead
 * of reading those fields.
 */
package Fragment_driver;

import POJO.ServerResponse;
import POJO.driver_details;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import de.hdodenhof.circleimageview.CircleImageView;

import in.dranotra.customer.Driver_bidding_listActivity;
import in.dranotra.customer.Live_location_locate;
import in.dranotra.customer.Lorry_owner_after_login;
import in.dranotra.customer.R;
import in.dranotra.customer.ToastAnim;
import in.dranotra.customer.View_taskList;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class list_of_new_driver_adapter extends ArrayAdapter {

    Context context;
    private Context fragmentManager;
    ListView all_drivers;
    private List<driver_details> list;
    getData_From_App_Save_to_server SendData;
    TextView reg, driver_name, current_stat, vtyp, veh_reg, st, assign_bid_to_him, last_known,landmarktext;
    LinearLayout bid_list, tasks_list,disallow_marketplace,market_place_allow,call_driver;
    String from_shared_pref_UID;
    String ad;
    /**
     * Ad_id is static, so every adapter instance shares it. The button listeners read it when
     * tapped, not when the row is bound.
     */
    public static String Ad_id;
    /**
     * These are the preferences file name and the key used by saveData() and loadData() for the
     * switch state.
     */
    public static final String SHARED_PREFS = "sharedPreferences";
    public static final String SWITCH = "switch";
    private boolean switchOnOff;
    String driver_id;
    CircleImageView img;
    /**
     * Static and shared. Only the value 32450 changes the row label, to a button that assigns Ad_id.
     */
    public static int ins;
    Switch switch_new;
    String TAG = "products_adapter";
    LinearLayout buttongreen, buttonred;
    Call<ServerResponse> other_call;
    ImageView imgA,imgD;
    List<driver_details> mylist;
    ImageView liveLocation;

    private Fragment fragment;
    private FragmentTransaction fragmentTransaction;

    /**
     * Passing resource 0 to the superclass is possible because getView inflates new_driver_layout
     * itself and never uses the default row view.
     */
    public list_of_new_driver_adapter(Context context, List list) {
        super(context, 0, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public View getView(final int position, View listItem, ViewGroup parent) {

        // A recycled row view is reused and is inflated only when none is supplied. Every visual
        // state set below therefore has to be set on each call, or an old row's values would show
        // through.
        if (listItem == null)
            listItem = LayoutInflater.from(context).inflate(R.layout.new_driver_layout, parent, false);

         // Views are looked up on each call and stored in shared fields. They are valid only until
         // the next getView, so they are used right away in this call.
         reg = listItem.findViewById(R.id.reg);
        switch_new = (Switch) listItem.findViewById(R.id.switch_new);
         driver_name = listItem.findViewById(R.id.driver_name);
         current_stat = listItem.findViewById(R.id.current_stat);
         vtyp = listItem.findViewById(R.id.vtyp);
         veh_reg = listItem.findViewById(R.id.veh_reg);
         call_driver=listItem.findViewById(R.id.call_driver);
        market_place_allow = listItem.findViewById(R.id.market_place_allow);
        disallow_marketplace =  listItem.findViewById(R.id.disallow_marketplace);
         st = listItem.findViewById(R.id.st);
         assign_bid_to_him = listItem.findViewById(R.id.assign_bid_to_him);
        all_drivers = listItem.findViewById(R.id.all_drivers);
        last_known = listItem.findViewById(R.id.last_known);
        bid_list = listItem.findViewById(R.id.bid_list);
        tasks_list = listItem.findViewById(R.id.tasks_list);
        buttongreen = listItem.findViewById(R.id.buttongreen);
        buttonred = listItem.findViewById(R.id.buttonred);
        liveLocation = listItem.findViewById(R.id.liveLocation);
        imgA = listItem.findViewById(R.id.ingViewAllow);
        imgD = listItem.findViewById(R.id.ingViewDisallow);


        buttongreen.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The listener reads the current Ad_id and the row's UID at tap time, so a later
                // change to Ad_id affects rows that are already shown.
                allow_driver_to_quote(Ad_id, list.get(position).getUid());

            }
        });

        buttonred.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                disallow_driver_to_quote(Ad_id, list.get(position).getUid());

            }
        });

        call_driver.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The number comes from getDl(). ACTION_DIAL only opens the dialer with "tel:"
                // plus that value filled in, so no call permission is needed.
                String dl=list.get(position).getDl();
                Log.d(TAG, "onClick: phone num is ");
                Uri number = Uri.parse("tel:"+dl);
                Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                getContext().startActivity(callIntent);


            }
        });




        if (ins == 32450) {


            assign_bid_to_him.setText("Assign job");
            // The listener captures position, so a tap assigns the current Ad_id to the driver at
            // that position in list.
            assign_bid_to_him.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    assign_job_to_driver(Ad_id, list.get(position).getUid());

                }
            });

        }


        Log.d(TAG, "getView: bvuvy:" + ins);

        if (list != null) {
            reg.setText(list.get(position).getRegistered_on());
            driver_name.setText(list.get(position).getDriver_name());
            current_stat.setText(list.get(position).getDl());
            vtyp.setText(list.get(position).getVehicle_type());
            // This UID is captured as a final local so the tasks and bids listeners can pass it
            // without reading list again.
            final String driverUID = list.get(position).getUid();

            // A marketplace status of 49 shows imgA and hides imgD. Any other value does the
            // opposite. Both icons are set in each branch because recycled rows keep the previous
            // visibility.
            if (list.get(position).getDriver_access_marketplace_status()==49){
            imgA.setVisibility(View.VISIBLE);
            imgD.setVisibility(View.GONE);
            }else{
                imgD.setVisibility(View.VISIBLE);
                imgA.setVisibility(View.GONE);
            }

            liveLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), Live_location_locate.class);
                    // This activity gets the UID under the "Driver_ID" key, while the tasks and
                    // bids screens below get it under "driverUID".
                    intent.putExtra("Driver_ID", list.get(position).getUid());
                    getContext().startActivity(intent);
                }
            });

            tasks_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), View_taskList.class);
                    intent.putExtra("driverUID", driverUID);
                    getContext().startActivity(intent);
                }
            });
            bid_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), Driver_bidding_listActivity.class);
                    intent.putExtra("driverUID", driverUID);
                    getContext().startActivity(intent);
                }
            });




            // Expected as "lat,long"; for example "12.97,77.59" gives latitude 12.97 and longitude
            // 77.59. A null value, a missing comma, a non-number, an I/O failure (addresses stays
            // null) or an empty result throws into the outer catch. In that case last_known is
            // cleared.
            String current_location = list.get(position).getCurrent_location();

            String[] latlong = new String[0];
            try {
                latlong = current_location.split(",");
                double latitude = Double.parseDouble(latlong[0]);
                double longitude = Double.parseDouble(latlong[1]);
                Geocoder geocoder;
                List<Address> addresses = null;
                // Geocoder uses the device's default locale for the address text. A maximum of 1
                // result is requested, so only index 0 is read.
                geocoder = new Geocoder(context, Locale.getDefault());

                try {
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                String vstatus = addresses.get(0).getAddressLine(0);
                String vstatus2 = addresses.get(0).getAddressLine(1);
                String vstatus3 = addresses.get(0).getAddressLine(2);

                Log.d(TAG, "Vehicle is in the:: " + vstatus);
                // Only the first address line is shown, for example the line for "12.97,77.59"
                // when the geocoder returns one.
                last_known.setText(vstatus);

            } catch (Exception e) {
                e.printStackTrace();
                last_known.setText("");
            }

            Log.d(TAG, "getView: kataba: " + list.get(position).getCurrent_status());

            // Parsed as an int. Only 1 sets "Inactive"; other values clear st, and non-numeric
            // text leaves it unchanged.
            try {
                int status = Integer.parseInt((list.get(position).getCurrent_status()));
                if (status == 1) {
                    st.setText("Inactive");
                } else {
                    st.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return listItem;
    }




    /**
     * Sends an empty first argument, the ad id, the owner UID field and the driver id. A non-zero
     * status shows a Toast and opens Lorry_owner_after_login. A zero status does nothing visible,
     * an HTTP error is only logged, and a network failure shows an error Toast.
     */
    private void allow_driver_to_quote(String adId, String driverId) {



        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        // All three request methods store their call in the same other_call field, so it refers
        // only to the latest request.
        other_call = SendData.allow_driver_to_bid("", adId, from_shared_pref_UID,driverId);
        other_call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body().getStatuscode() != 0) {
                        Toast.makeText(getContext(), "Posted successful", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getContext(), Lorry_owner_after_login.class);
                        getContext().startActivity(intent);
                    }



                }

                else {
                    Log.d(TAG, "onResponse: is not success full");
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                ToastAnim.makeText(getContext(), "Network Stub Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
            }
        });
    }


    /**
     * The argument order here is driver id, ad id, owner UID, which differs from the allow and
     * disallow calls. Unlike those calls, it does not navigate away on success.
     */
    private void assign_job_to_driver(String adId, String driverId) {
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        other_call = SendData.assign_ad_to_driver(driverId, adId, from_shared_pref_UID);
        other_call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {

                if (response.isSuccessful()) {

                    // A non-zero status means the job was assigned. Zero shows a failure Toast,
                    // and an HTTP error is only logged.
                    if (response.body().getStatuscode() != 0) {
                        Toast.makeText(getContext(), "Job assigned", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(getContext(), "Failed to assign job", Toast.LENGTH_SHORT).show();
                    }

                }

                else {
                    Log.d(TAG, "onResponse: is not success full");
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                ToastAnim.makeText(getContext(), "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
            }
        });
    }


    /**
     * Uses the same arguments as allow_driver_to_quote but calls the reverse endpoint. Success
     * opens Lorry_owner_after_login without a Toast.
     */
    private void disallow_driver_to_quote(String adId, String driverId) {
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        other_call = SendData.allow_driver_to_bid_reverse("", adId, from_shared_pref_UID,driverId);
        other_call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body().getStatuscode() != 0) {

                        Intent intent = new Intent(getContext(), Lorry_owner_after_login.class);
                        getContext().startActivity(intent);

                    }

                    else
                    {
                        // This branch runs only when the status is 0, so the Toast always reads
                        // "failed to postC0".
                        Toast.makeText(getContext(), "failed to postC" + response.body().getStatuscode(), Toast.LENGTH_SHORT).show();
                    }



                }

                else {
                    Log.d(TAG, "onResponse: is not success full");
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                ToastAnim.makeText(getContext(), "Network Stub Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
            }
        });
    }



    /**
     * Saves the checked state of switch_new, which is the switch from whichever row getView bound
     * last. commit() writes synchronously, and its boolean result is not checked.
     */
    public void saveData() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(SWITCH, switch_new.isChecked());

        editor.commit();
    }

    /**
     * Reads the stored switch state into switchOnOff, defaulting to false when nothing was saved.
     * It must be called before updateView() for the stored value to be applied.
     */
    public void loadData() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        switchOnOff = sharedPreferences.getBoolean(SWITCH, false);
    }

    public void updateView() {
        // This needs a getView call first so that switch_new refers to a row's switch. It then
        // sets that switch to the loaded value.
        switch_new.setChecked(switchOnOff);
    }

}
