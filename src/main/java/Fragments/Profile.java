/*
 * Shows the logged-in user's account details and two document images, with a button that opens
 * Profile_edit. onCreateView reads the saved UID and, unless it equals the literal "default uid",
 * enqueues a getUser request. The callback fills the TextViews from the first account record and
 * loads the front and back images into img1 and img2. A non-cancelable loader stays up until the
 * callback dismisses it.
 */
package Fragments;

import Names_and_codes.Names_and_Codes;

import POJO.AccountResponse_list;
import POJO.account_details;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class Profile extends Fragment {
    View fragment_view, dialogView;
    TextView start_date, eml, pass, phone;
    ImageButton edit_profile;
    AlertDialog ad, mydialog;
    SharedPreferences sharedPreferences;
    Call<AccountResponse_list> myCall;
    getData_From_App_Save_to_server SendData;
    String from_shared_pref_UID, TAG = "Lorry owner", UID;
    List<account_details> mylist;

    ImageView img1,img2;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_profile, container, false);

        sharedPreferences = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        from_shared_pref_UID = sharedPreferences.getString("UID", Names_and_Codes.DEFAULT_UID);

        // The request is enqueued before the views below are looked up. This works because
        // Retrofit delivers the callback later on the main thread, after onCreateView has assigned
        // them. When the check fails, nothing is fetched and the fields keep their layout text.
        if (!from_shared_pref_UID.equals("default uid")) {
            UID = from_shared_pref_UID;
            Log.d(TAG, "before UID: " + UID);
            getAll_products(UID);
        }



        start_date = fragment_view.findViewById(R.id.start_date);
        eml = fragment_view.findViewById(R.id.eml);
        pass = fragment_view.findViewById(R.id.pass);
        phone = fragment_view.findViewById(R.id.phone);
        img1 = fragment_view.findViewById(R.id.img1);
        img2 = fragment_view.findViewById(R.id.img2);
        edit_profile = fragment_view.findViewById(R.id.edit_profile);

        edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), Profile_edit.class);
                startActivity(intent);
            }
        });


        return fragment_view;
    }

    /**
     * Always returns true, because the account data arrives asynchronously in the callback.
     */
    private boolean getAll_products(String UID) {
        loadDialog();
        Log.d(TAG, "UID: " + UID);
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall = SendData.getUser("", UID);
        myCall.enqueue(new Callback<AccountResponse_list>() {
            @Override
            public void onResponse(Call<AccountResponse_list> call, Response<AccountResponse_list> response) {
                // Skips all work, including dismissing the loader, if the fragment is detached
                // before the response arrives.
                if (getContext() == null) return;
                if (response.isSuccessful()) {
                    // A non-zero status code is treated as success, and only the first record in
                    // the returned list is displayed.
                    if (response.body().getStatuscode() != 0) {

                        mylist = response.body().getRegisteredUsers();

                        // The start_date view displays the record's registered_as value, not a
                        // date from the response.
                        start_date.setText(mylist.get(0).getRegistered_as());
                        eml.setText(mylist.get(0).getEmail());
                        // The real password is never displayed; a fixed mask always replaces it.
                        pass.setText("********");
                        phone.setText(mylist.get(0).getPhone());

                        Log.d(TAG, "profile document image 1:"+Names_and_Codes.customer_doc+"img_front.jpg");
                        // The image URLs are the customer document path, then the UID, then a
                        // fixed file suffix. They follow from the UID alone rather than from
                        // anything in the response.
                        Picasso.get().load(Names_and_Codes.customer_doc+from_shared_pref_UID+"img_front.jpg").into(img1);
                        Picasso.get().load(Names_and_Codes.customer_doc+from_shared_pref_UID+"img_back.jpg").into(img2);


                    } else {
                        Toast.makeText(getContext(), "fetching error occurred", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Log.d(TAG, "onResponse: is not success full");
                }


                mydialog.dismiss();

            }

            @Override
            public void onFailure(Call<AccountResponse_list> call, Throwable t) {
                if (getContext() == null) return;
                ToastAnim.makeText(getContext(), "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();

            }
        });

        return true;
    }

    /**
     * Shows a non-cancelable loader fixed to the bottom-left corner. Only the callback's dismiss
     * can close it, since back is disabled.
     */
    private void loadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        dialogView = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        builder.setView(dialogView);

        mydialog = builder.create();

        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();


        wmlp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position
        mydialog.setCancelable(false);

        mydialog.show();

    }


}
