/*
 * Shows the logged-in lorry owner's drivers in a list. onCreateView inflates the layout and copies
 * the mode from the arguments into class-level fields of list_of_new_driver_adapter. It then reads
 * the UID from the Login_credentials preferences and starts one asynchronous fetch behind a loader
 * dialog. The reply callback builds the adapter from the returned list and gives it the same UID,
 * so the rows and this fragment work with one identity. Once a callback gets past its context
 * check, it ends by dismissing mydialog, which loadDialog replaced just before the request.
 */
package Fragment_driver;

import Names_and_codes.Names_and_Codes;

import POJO.Driver_list_container;
import POJO.driver_details;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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

    String from_shared_pref_UID, TAG = "All drivers list";
    SharedPreferences sharedPreferences;
    AlertDialog mydialog;
    View view, fragment_view;
    Call<Driver_list_container> myCall;
    getData_From_App_Save_to_server SendData;
    ListView all_drivers;
    /**
     * Set only from a successful reply with a non-zero statuscode, and null until then.
     */
    List<driver_details> mylist;
    list_of_new_driver_adapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        fragment_view = inflater.inflate(R.layout.fragment_all_drivers_list, container, false);
        all_drivers = fragment_view.findViewById(R.id.all_drivers);

        // getArguments() is null when the fragment was made without a bundle. The empty Bundle
        // then makes getInt return 0 and getString return null, so ins is 0 and Ad_id is null,
        // which is the plain-list mode.
        Bundle mode = getArguments() != null ? getArguments() : new Bundle();
        // ins and Ad_id are written through the class name, so they are static and shared by every
        // adapter instance. The value set by the most recently created fragment is the one in
        // force.
        list_of_new_driver_adapter.ins = mode.getInt("ins");
        list_of_new_driver_adapter.Ad_id = mode.getString("Ad_id");

        // The UID must be read before the fetch because the request sends it.
        getUID_from_shared();
        get_all_drivers();

        return fragment_view;
    }

    void getUID_from_shared() {
        // getActivity() is non-null during onCreateView, which is the only caller. A missing UID
        // key yields Names_and_Codes.DEFAULT_UID, and that value is then sent as the owner id.
        sharedPreferences = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        from_shared_pref_UID = sharedPreferences.getString("UID", Names_and_Codes.DEFAULT_UID);
    }

    /**
     * Asynchronous fetch behind a non-cancelable loader that both callbacks dismiss.
     */
    private void get_all_drivers() {

        loadDialog();
        // A service is created from the current Retrofit for each fetch. getRetrofit rebuilds that
        // Retrofit when the server URL property has changed.
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Log.d(TAG, "fetch drivers of lorry owner: " + from_shared_pref_UID);

        myCall = SendData.fetch_drivers_of_lorry_owner(from_shared_pref_UID);

        // enqueue returns at once. retrofit_instance posts callbacks to the main looper, which is
        // why both callbacks may touch views and show toasts.
        myCall.enqueue(new Callback<Driver_list_container>() {
            @Override
            public void onResponse(Call<Driver_list_container> call, Response<Driver_list_container> response) {
                // getContext() is null once the fragment is detached, so a late reply returns here
                // before using views or toasts.
                if (getContext() == null) return;

                if (response.isSuccessful()) {

                    // A statuscode of 0, which is also what Gson leaves when the key is missing,
                    // means no drivers. Any other value means the data list is used.
                    if (response.body().getStatuscode() != 0) {
                        mylist = response.body().getRegisteredUsers();
                        adapter = new list_of_new_driver_adapter(getContext(), mylist);
                        // The UID is handed over as a plain field before setAdapter, so the
                        // adapter's rows see the same UID the fetch used.
                        adapter.from_shared_pref_UID = from_shared_pref_UID;
                        all_drivers.setAdapter(adapter);
                    }
                    else
                        Toast.makeText(getContext(), "No drivers found", Toast.LENGTH_SHORT).show();

                }
                else {
                    // An HTTP error only logs. No message is shown, and the loader is still
                    // dismissed below.
                    Log.d(TAG, "onResponse: is not success full");
                }

                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<Driver_list_container> call, Throwable t) {
                if (getContext() == null) return;
                // Transport failures and replies that cannot be parsed both arrive in onFailure.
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
        // The loader layout is inflated without a parent, so the dialog, not the layout's root
        // parameters, decides its size.
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        builder.setView(view);
        mydialog = builder.create();

        WindowManager.LayoutParams layoutParams = mydialog.getWindow().getAttributes();
        // Gravity pins the dialog to the bottom-left corner, and x and y are zero offsets from
        // that corner.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        layoutParams.x = 0;
        layoutParams.y = 0;

        mydialog.setCancelable(false);
        mydialog.show();
    }
}
