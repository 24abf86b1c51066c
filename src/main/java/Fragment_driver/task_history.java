/*
 * Shows the driver's task history. On creation it reads the UID from the login preferences, shows
 * a non-cancelable loader and requests the task history for that UID. A non-zero status code sets
 * the adapter class's shared instruction value and binds a new adapter over the returned rows. A
 * zero status shows a toast, and an HTTP error only logs. Every callback that runs while the
 * fragment is attached dismisses the loader.
 */
package Fragment_driver;

import Names_and_codes.Names_and_Codes;

import POJO.RegisteredUser;
import POJO.ServerResponse;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.driver_task_history_adapter;
import adapters.market_place_adapter;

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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import in.dranotra.customer.R;
import in.dranotra.customer.ToastAnim;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class task_history extends Fragment {


    View fragment_view;
    String TAG = "Lorry owner";
    ListView listView;


    getData_From_App_Save_to_server SendData;
    Call<ServerResponse> myCall;
    driver_task_history_adapter adapter;
    /**
     * Replaced by each successful response and handed directly to the new adapter.
     */
    List<RegisteredUser> mylist;
    AlertDialog mydialog;
    View view;


    String from_shared_pref_UID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_task_history, container, false);
        listView = fragment_view.findViewById(R.id.listview);
        // Must run before get_task_history(), since fetch_driver_task_history sends
        // from_shared_pref_UID. It falls back to DEFAULT_UID when no login is saved.
        getUid_fromshared();

        get_task_history();
        return fragment_view;


    }

    /**
     * Returns true as soon as the call is queued, before the history arrives. The list is filled
     * later in onResponse.
     */
    private boolean get_task_history() {
        /*show loading dialog*/
        loadDialog();
        Log.d(TAG, "get all products inside this block");
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall = SendData.fetch_driver_task_history(from_shared_pref_UID);

        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // If the fragment is detached, getContext() is null, and the response is dropped
                // before any toast or adapter is created.
                if (getContext() == null) return;
                if (response.isSuccessful())
                {
                    if (response.body().getStatuscode() != 0)
                    {
                        // Puts driver_task_history_adapter's rows in pending-amount mode.
                        driver_task_history_adapter.instruction=-632045;
                        // instruction is a static field, assigned before the adapter is built so
                        // that the new adapter's rows see it. Nothing in this fragment resets it
                        // afterwards.
                        mylist = response.body().getRegisteredUsers();
                        adapter = new driver_task_history_adapter(getContext(), mylist);
                        listView.setAdapter(adapter);


                    }
                    else
                    {
                        Toast.makeText(getContext(), "No task is assigned yet", Toast.LENGTH_SHORT).show();
                    }

                }
                else
                {
                    Log.d(TAG, "onResponse: is not success full");
                }

                /*dismiss loading dialog*/
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                if (getContext() == null) return;

                /*show anim fail shape*/
                ToastAnim.makeText(getContext(), "Network Stub Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                /*dismiss loading dialog*/
                mydialog.dismiss();
            }
        });
        return true;
    }

    /**
     * Builds a new non-cancelable loader on every call. mydialog always refers to the most recent
     * one, and that is the loader the callbacks dismiss.
     */
    private void loadDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);


        builder.setView(view);
        mydialog = builder.create();


        WindowManager.LayoutParams layoutParams = mydialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        layoutParams.x = 0;   //x position
        layoutParams.y = 0;   //y position

        mydialog.setCancelable(false);
        mydialog.show();

    }

    void getUid_fromshared() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        // If no login has been saved, this falls back to DEFAULT_UID, so the history request still
        // goes out with that value.
        from_shared_pref_UID = sharedPreferences.getString("UID", Names_and_Codes.DEFAULT_UID);

    }
}
