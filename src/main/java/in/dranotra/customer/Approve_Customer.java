/*
 * Lets a logged-in user fill in profile details and pick two images, then sends them to the server
 * for approval. onCreate reads the stored UID, loads the name and phone from the server when the
 * UID is not the literal default, and wires up the image views and the upload button. Picking an
 * image goes out through a content chooser and comes back in onActivityResult, which stores one
 * bitmap per request code. On upload those bitmaps are encoded to Base64 and GarneLia posts them
 * with the text fields. Both network calls share one loading dialog field, which their callbacks
 * dismiss.
 */
package in.dranotra.customer;

import Names_and_codes.Names_and_Codes;

import POJO.AccountResponse_list;
import POJO.LoginUserResponse;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Approve_Customer extends AppCompatActivity {
    /**
     * Request codes let onActivityResult tell which picker returned: 777 fills img_do1 and 789
     * fills img_do2.
     */
    private static final int IMG_REQUEST = 777;
    private static final int IMG_REQUEST_second = 789;
    private static final int IMG_REQUEST_third = 778;
    private static final int IMG_REQUEST_FORTH= 779;
    ImageView img_do1, img_do2;
    Button upload;
    /**
     * Set only in onActivityResult and null until the user picks the first image; the encoders
     * read these fields at upload time.
     */
    private Bitmap bitmap;
    private Bitmap second_bitmap;
    private Bitmap third_bitmap;
    private Bitmap forth_bitmap;


    SharedPreferences sharedPreferences;
    String from_shared_pref_UID;

    TextView nm;
    TextView phn;
    EditText mail;
    EditText address;
    String name;
    String email;
    String cnic_no;
    String image_choosen_front;
    String image_choosen_back;
    String ad;

    String phone;
    String pass;

    /**
     * Reassigned on every loadDialog call, so a dismiss acts on whichever dialog was built last.
     */
    AlertDialog mydialog;
    View view;

    getData_From_App_Save_to_server SendData;
    String TAG = "Profile_edit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve__customer);
        img_do1 = (ImageView)findViewById(R.id.img_do1);
        img_do2 = (ImageView)findViewById(R.id.img_do2);
        nm = (TextView)findViewById(R.id.name);
        phn= (TextView)findViewById(R.id.phone);
        mail= (EditText)findViewById(R.id.email);
        address= (EditText)findViewById(R.id.address);
        upload = (Button)findViewById(R.id.upload);




        // With no stored UID the default is returned, and only the literal "default uid" skips the
        // profile fetch.
        sharedPreferences = getSharedPreferences(Names_and_Codes.Login_credentials,Context.MODE_PRIVATE);
        from_shared_pref_UID = sharedPreferences.getString("UID",Names_and_Codes.DEFAULT_UID);
        if ("default uid".equals(from_shared_pref_UID)){
            Toast.makeText
                    (Approve_Customer.this,
                            "In Profile edit shared pref default id",
                            Toast.LENGTH_SHORT).show();
        }else {
            Log.d(TAG, "onCreate: good to go");
            getProfile_info();
        }
        // A second check on the same UID that only logs or toasts and does not change the flow.
        if ("default uid".equals(from_shared_pref_UID)){
            Toast.makeText
                    (Approve_Customer.this,
                            "Empty In Approve_Customer shared pref default id: "+from_shared_pref_UID,
                            Toast.LENGTH_SHORT).show();
        }else {
            Log.d(TAG, "onCreate: good to go");
        }


        img_do1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_image();
            }
        });

        img_do2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                select_image_two();
            }
        });

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read when the button is pressed, so edits made after the profile
                // fetch are included; the cnic_no value is taken from the phone view, which the
                // profile fetch fills.
                name = nm.getText().toString();
                email=  mail.getText().toString();
                cnic_no = phn.getText().toString();
               // If no image was picked the bitmap is null, the encoder catches the exception and
               // returns null, and null is sent in that position.
               image_choosen_front=imgToString();
               image_choosen_back = sec_imgToString();
               ad = address.getText().toString();
                 GarneLia();
            }
        });

    }
    private void select_image(){

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, IMG_REQUEST);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch is guarded by request code, RESULT_OK and non-null data, so a cancelled pick
        // leaves the earlier bitmap and preview unchanged.
        if (requestCode == IMG_REQUEST && resultCode == RESULT_OK && data != null){
            Log.d(TAG, "onActivityResult: i am here");
            Uri path = data.getData();
            try {
                // Decodes the full image through the content resolver; if decoding throws, the
                // stack trace is printed and the previous bitmap is kept, since the assignment
                // never happens.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),path);
                img_do1.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (requestCode == IMG_REQUEST_second && resultCode == RESULT_OK && data != null){
            Log.d(TAG, "onActivityResult: i am here in seconf");
            Uri path = data.getData();
            try {
                second_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),path);
                img_do2.setImageBitmap(second_bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }



    }
    private String imgToString(){
        try{
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Compresses to JPEG at quality 35 out of 100, then Base64-encodes with DEFAULT flags,
            // which wrap lines; for example, 3000 bytes of JPEG become 4000 Base64 characters plus
            // line breaks.
            bitmap.compress(Bitmap.CompressFormat.JPEG,35,byteArrayOutputStream);
            byte [] imgByte = byteArrayOutputStream.toByteArray();
            return Base64.encodeToString(imgByte, Base64.DEFAULT);
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }
    private void select_image_two(){

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, IMG_REQUEST_second);

    }
    /**
     * Mirrors imgToString for second_bitmap, with the same quality-35 JPEG and a null result when
     * nothing was picked.
     */
    private String sec_imgToString(){
        try{
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            second_bitmap.compress(Bitmap.CompressFormat.JPEG,35,byteArrayOutputStream);
            byte [] imgByte = byteArrayOutputStream.toByteArray();
            return Base64.encodeToString(imgByte, Base64.DEFAULT);
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Shows the loading dialog, then sends the UID, text fields and both encoded images in one
     * asynchronous call; the argument order must match the parameters of
     * update_profile_approve_customer.
     */
    private void GarneLia(){
        loadDialog();
        SendData= retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Call<LoginUserResponse> call =SendData.update_profile_approve_customer(from_shared_pref_UID,cnic_no,email,image_choosen_front,image_choosen_back,name,ad);
        call.enqueue(new Callback<LoginUserResponse>() {
            @Override
            public void onResponse(Call<LoginUserResponse> call, Response<LoginUserResponse> response) {
                // A successful HTTP response can still be rejected: a statuscode of 0 is shown as
                // invalid credentials, and any other value counts as accepted.
                if (response.isSuccessful()){
                    //if internet is present
                    Log.d("Server Response", "onResponse: "+response.body().getID());
                    mydialog.dismiss();
                    if(response.body().getStatuscode()!=0){
                        Toast.makeText(Approve_Customer.this, response.body().getProgress(), Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "while saving to sharedpreference current_userid: " + response.body().getStatuscode());
                        // On acceptance the server's progress text is toasted and MainActivity is
                        // started; this activity is not finished, so it stays on the back stack.
                        Intent intent = new Intent(Approve_Customer.this, MainActivity.class);
                        startActivity(intent);
                        mydialog.dismiss();
                    }else {
                        Toast.makeText(Approve_Customer.this, "Invalid Credentials", Toast.LENGTH_SHORT).show();
                    }
                }else {

                    // A non-2xx HTTP response lands here, while network or parsing failures go to
                    // onFailure instead.
                    Toast.makeText(Approve_Customer.this, "Unstable Connection", Toast.LENGTH_SHORT).show();
                    mydialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<LoginUserResponse> call, Throwable t) {
                Toast.makeText(Approve_Customer.this, "Error", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
    }
    /**
     * Builds a new non-cancelable dialog from the loader layout and shows it at once; since the
     * user cannot close it, every callback path must dismiss it.
     */
    private  void loadDialog(){
        AlertDialog.Builder builder =new AlertDialog.Builder(Approve_Customer.this);
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations,null);
        builder.setView(view);
        mydialog=builder.create();

        // Gravity and zero offsets are written into the window's attribute object before show(),
        // aiming the dialog at the bottom-left.
        WindowManager.LayoutParams wlp = mydialog.getWindow().getAttributes();
        wlp.gravity=Gravity.BOTTOM | Gravity.LEFT;
        wlp.x = 0;
        wlp.y = 0;
        mydialog.setCancelable(false);
        mydialog.show();
    }

    /**
     * Fetches the account for the stored UID, passing an empty string as the first argument, and
     * fills the name and phone views from the first user in the returned list.
     */
    private void getProfile_info(){

        loadDialog();
        Log.d(TAG, "UID: "+from_shared_pref_UID);
        SendData= retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Call<AccountResponse_list> call =SendData.getUser("",from_shared_pref_UID);
        call.enqueue(new Callback<AccountResponse_list>() {
            @Override
            public void onResponse(Call<AccountResponse_list> call, Response<AccountResponse_list> response) {
                if (response.isSuccessful()){
                    //if internet is present
                    if(response.body().getStatuscode()!=0){
                        // Only index 0 of the registered-users list is read, and a nonzero
                        // statuscode is taken to mean at least one user is present.
                        Toast.makeText(Approve_Customer.this, "success" + response.body().getRegisteredUsers().get(0).getEmail(), Toast.LENGTH_SHORT).show();
                          nm.setText(response.body().getRegisteredUsers().get(0).getName());
                          phn.setText(response.body().getRegisteredUsers().get(0).getPhone());


                    }else {
                        Toast.makeText(Approve_Customer.this, "fetching error occurred", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Log.d(TAG, "onResponse: is not success full");
                }
                // Dismissed after both the success and error branches, so the dialog closes
                // whatever statuscode came back.
                mydialog.dismiss();

            }
            @Override
            public void onFailure(Call<AccountResponse_list> call, Throwable t) {
                ToastAnim.makeText(Approve_Customer.this, "Network Error Check internet!!",
                        Toast.LENGTH_LONG,R.raw.error,R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();

            }
        });
    }
}
