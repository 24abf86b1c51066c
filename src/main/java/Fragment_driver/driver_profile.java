/*
 * Shows the logged-in driver's profile. The driver's UID is read from shared preferences and then
 * sent in a Retrofit request for driver records. The text views are filled from the first record,
 * and Picasso loads the profile image. If that record's key-verified flag is 0, a non-cancelable
 * dialog asks for a key and sends it for verification. A loading dialog is shown over each
 * request. The field mydialog always refers to the most recently created loader, and the field
 * SendData is replaced by each request.
 */
package Fragment_driver;

import Names_and_codes.Names_and_Codes;

import POJO.Driver_list_container;
import POJO.driver_details;
import POJO.key_gen;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import in.dranotra.customer.Profile_edit;
import in.dranotra.customer.R;
import in.dranotra.customer.ToastAnim;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class driver_profile extends Fragment {
    private static final int IMG_REQUEST = 777;
    View fragment_view;
    AlertDialog mydialog;
    View view;
    String TAG = "Driver profile fragment";
    /**
     * This field is rebuilt from the Retrofit instance before every request rather than created
     * once.
     */
    getData_From_App_Save_to_server SendData;
    Call<Driver_list_container> myCall;
    List<driver_details> mylist;
    ImageView driver_dl;
    private Bitmap bitmap;
    TextView name, registered_on, vehicle_name, v_reg_no, vehicle_type;
    /**
     * This value is filled by get_from_shared() and then used by every request and by the image
     * path. It must therefore be set before getAll_drivers() or check_update_user() runs.
     */
    String from_shared_pref_UID;
    SharedPreferences sharedPreferences;
    AlertDialog keyDialog;
    View keyView;
    Call<key_gen> myCall_key_gen;
    TextView edit,Save;
    String key_by_user;

    public driver_profile() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        fragment_view = inflater.inflate(R.layout.fragment_driver_profile, container, false);

        // The order matters: the UID has to be in place before getAll_drivers() builds its
        // request.
        get_from_shared();
        // The request starts before the views below are found. Retrofit delivers callbacks later
        // on the Android main thread, and onCreateView finishes first, so the fields are assigned
        // before onResponse uses them.
        getAll_drivers();


        driver_dl = fragment_view.findViewById(R.id.driver_dl);
        name = fragment_view.findViewById(R.id.name);
        registered_on = fragment_view.findViewById(R.id.registered_on);
        vehicle_name = fragment_view.findViewById(R.id.vehicle_name);
        Save=fragment_view.findViewById(R.id.save);
        v_reg_no = fragment_view.findViewById(R.id.v_reg_no);
        vehicle_type = fragment_view.findViewById(R.id.vehicle_type);
        edit=fragment_view.findViewById(R.id.edit);

        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {






            }
        });



        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // The static Profile_edit.code is written before the activity starts, so it holds
                // 8359 when Profile_edit is launched from this button.
                Profile_edit.code=8359;
                startActivity(new Intent(getContext(), Profile_edit.class));



            }
        });


        return fragment_view;
    }

    /**
     * Always returns true, because the outcome is known only inside the callbacks. The loader is
     * shown first, and every path through both callbacks to an attached screen dismisses it.
     */
    private boolean getAll_drivers() {
        loadDialog();
        Log.d(TAG, "get driver details:" + from_shared_pref_UID);
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall = SendData.fetch_driver(from_shared_pref_UID);
        myCall.enqueue(new Callback<Driver_list_container>() {
            @Override
            public void onResponse(Call<Driver_list_container> call, Response<Driver_list_container> response) {
                // After the fragment is detached there is no context for views or Toasts, so the
                // callback returns before touching either.
                if (getContext() == null) return;
                if (response.isSuccessful()) {
                    // A non-zero status code means records were returned. A zero code shows a
                    // Toast that includes the code.
                    if (response.body().getStatuscode() != 0) {
                        mylist = response.body().getRegisteredUsers();

                        // Only the first record is read. Every view below and the key check come
                        // from index 0.
                        Log.d(TAG, "driver list : " + mylist.get(0).getVehicle_type());
                        // The vehicle_name view is filled from getDl(), not from a vehicle-name
                        // getter.
                        vehicle_name.setText(mylist.get(0).getDl());
                        name.setText(mylist.get(0).getDriver_name());
                        registered_on.setText(mylist.get(0).getRegistered_on());
                        v_reg_no.setText(mylist.get(0).getVehicle_number());
                        vehicle_type.setText(mylist.get(0).getVehicle_type());

                        // The URL is the image base path, then "/", the UID and "/profile.jpg".
                        // For UID "abc" that is base/abc/profile.jpg. Picasso loads it in the
                        // background and sets it on driver_dl when done.
                        Picasso.get().load(Names_and_Codes.driver_licensewithprofile_image_path + "/" + from_shared_pref_UID + "/profile.jpg").into(driver_dl);

                        // This runs after the views are filled, so the key dialog appears on top
                        // of the populated profile.
                        if (mylist.get(0).getKey_verified()==0){
                            keyguard_inactive();
                        }




                    } else
                        Toast.makeText(getContext(), "No data found " + response.body().getStatuscode(), Toast.LENGTH_SHORT).show();
                } else {
                    Log.d(TAG, "onResponse: is not success full");
                }
                mydialog.dismiss();
            }


            @Override
            public void onFailure(Call<Driver_list_container> call, Throwable t) {
                if (getContext() == null) return;
                ToastAnim.makeText(getContext(), "Network Stub Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });


        return true;
    }

    /**
     * A new dialog is built on every call and stored in mydialog, replacing any earlier reference.
     * The callback that dismisses mydialog therefore closes the newest loader.
     */
    private void loadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        builder.setView(view);
        mydialog = builder.create();
        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();
        // Gravity BOTTOM|LEFT with x and y at 0 pins the loader to the bottom-left corner of the
        // window.
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position
        // The loader cannot be cancelled, so it stays until a callback dismisses it.
        mydialog.setCancelable(false);

        mydialog.show();
    }

    /**
     * Builds the key dialog with the mydialog style and the same bottom-left placement. Because it
     * is not cancelable, it closes only when check_update_user gets a non-zero status.
     */
    private void keyguard_inactive() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.mydialog);
        keyView = getLayoutInflater().inflate(R.layout.dialog_keyguard_inactive, null);
        builder.setView(keyView);
        keyDialog = builder.create();
        WindowManager.LayoutParams wmlp = keyDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position
        keyDialog.setCancelable(false);

        EditText key_entered=keyView.findViewById(R.id.key_entered);
        Button activate_now = keyView.findViewById(R.id.activate);
        activate_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap makes the key field visible and reads its current text in the same
                // click, then sends that text.
                key_entered.setVisibility(View.VISIBLE);

              key_by_user=  key_entered.getText().toString();
                check_update_user(key_by_user);

            }
        });


        keyDialog.show();

    }

    /**
     * Opens a new loader over the key dialog and sends the UID and the entered key. A non-zero
     * status closes the key dialog. A zero status or an HTTP error leaves it open, so the user can
     * try again.
     */
    private void check_update_user(String  key_by_user) {

        loadDialog();
        Log.d(TAG, "get driver details: " + from_shared_pref_UID);
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall_key_gen = SendData.verify_key_entered_by_user(from_shared_pref_UID,key_by_user);
        myCall_key_gen.enqueue(new Callback<key_gen>() {
            @Override
            public void onResponse(Call<key_gen> call, Response<key_gen> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatusCode() != 0) {





                        Toast.makeText(getContext(),"Successfully active",Toast.LENGTH_SHORT).show();
                        keyDialog.dismiss();
                    } else
                        Toast.makeText(getContext(), "No data found", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d(TAG, "onResponse: is not success full");
                }
                mydialog.dismiss();
            }


            @Override
            public void onFailure(Call<key_gen> call, Throwable t) {
                ToastAnim.makeText(getContext(), "Network Stub Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
    }


    void get_from_shared() {
        // This uses getActivity(), so it has to run while the fragment is attached, as it does
        // from onCreateView.
        sharedPreferences = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        // If no "UID" entry is stored, Names_and_Codes.DEFAULT_UID is used and sent as the UID.
        from_shared_pref_UID = sharedPreferences.getString("UID", Names_and_Codes.DEFAULT_UID);
    }


}
