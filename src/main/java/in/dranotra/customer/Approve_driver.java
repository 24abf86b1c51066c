/*
 * Collects a driver's details and four document images and sends them to the server in one update
 * request. onCreate reads the stored UID and binds four image views, each to its own picker
 * started with a distinct request code. onActivityResult then routes each returned image into the
 * matching bitmap and preview. At upload the text fields are read, each bitmap is turned into
 * Base64 JPEG, and GarneLia posts everything while a shared loading dialog blocks input until a
 * callback dismisses it. No profile is fetched here, so the fields start with whatever the layout
 * holds.
 */
package in.dranotra.customer;

import Names_and_codes.Names_and_Codes;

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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Approve_driver extends AppCompatActivity {
    /**
     * There is one request code per image view: 777 goes to img_do1, 789 to img_do2, 778 to doc3
     * and 779 to doc4; they must stay distinct or two pickers would fill the same slot.
     */
    private static final int IMG_REQUEST = 777;
    private static final int IMG_REQUEST_second = 789;
    private static final int IMG_REQUEST_third = 778;
    private static final int IMG_REQUEST_FORTH= 779;
    ImageView img_do1, img_do2, doc3, doc4;
    Button upload;
    /**
     * Bitmaps persist between picks, so picking again for a slot replaces only that slot, and any
     * slot left unpicked stays null until upload.
     */
    private Bitmap bitmap;
    private Bitmap second_bitmap;
    private Bitmap third_bitmap;
    private Bitmap forth_bitmap;


    SharedPreferences sharedPreferences;
    String from_shared_pref_UID;

    /**
     * All four inputs are EditTexts, so the user types the name, phone, email and address
     * directly.
     */
    EditText nm;
    EditText phn;
    EditText mail;
    EditText address;
    EditText pas;
    String name;
    String email;
    String cnic;
    String image_choosen_front;
    String image_choosen_back;
    String ad;
    /**
     * Base64 strings for the third and fourth documents, filled at upload time and sent after the
     * address in the request.
     */
    String img3;
    String img4;

    String phone;
    String pass;

    AlertDialog mydialog;
    View view;

    getData_From_App_Save_to_server SendData;
    String TAG = "Profile_edit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_driver);
        img_do1 = (ImageView)findViewById(R.id.img_do1);
        img_do2 = (ImageView)findViewById(R.id.img_do2);
        doc3 = (ImageView)findViewById(R.id.img_do3);
        doc4 = (ImageView)findViewById(R.id.img_do4);
        nm = (EditText)findViewById(R.id.name);
        phn= (EditText)findViewById(R.id.phone);
        mail= (EditText)findViewById(R.id.email);
        address= (EditText)findViewById(R.id.address);
        upload = (Button)findViewById(R.id.upload);




        // With no stored UID the default is returned. Here a default UID only raises a toast, and
        // upload still sends whatever UID was read.
        sharedPreferences = getSharedPreferences(Names_and_Codes.Login_credentials,Context.MODE_PRIVATE);
        from_shared_pref_UID = sharedPreferences.getString("UID",Names_and_Codes.DEFAULT_UID);
        if ("default uid".equals(from_shared_pref_UID)){
            Toast.makeText
                    (Approve_driver.this,
                            "Empty In Approve_driver shared pref default id",
                            Toast.LENGTH_SHORT).show();
        }else {
            Log.d(TAG, "onCreate: good to go");
        }

        // Each image view opens its own picker, and the request code chosen here decides which
        // bitmap the result lands in.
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
        doc3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                select_image_third();
            }
        });
        doc4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                select_image_forth();
            }
        });


        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All fields are read and all four images encoded at click time, before GarneLia
                // runs; the cnic value is the text of the phone field, and a slot with no picked
                // image encodes to null.
                name = nm.getText().toString();
               email=  mail.getText().toString();
               cnic = phn.getText().toString();
               image_choosen_front=imgToString();
               image_choosen_back = sec_imgToString();
                ad = address.getText().toString();
                img3= third_imgToString();
                img4= forth_imgToString();
                 GarneLia();
            }
        });

    }
    private void select_image(){

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(intent.ACTION_GET_CONTENT);
        // The chooser returns asynchronously, and nothing is stored until onActivityResult sees
        // RESULT_OK for this code.
        startActivityForResult(intent, IMG_REQUEST);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The four checks are independent ifs on distinct codes, so at most one matches per
        // result, and a cancelled or empty result leaves every slot as it was.
        if (requestCode == IMG_REQUEST && resultCode == RESULT_OK && data != null){
            Log.d(TAG, "onActivityResult: i am here");
            Uri path = data.getData();
            try {
                // If the content resolver cannot decode the URI, the IOException is printed and
                // the previous bitmap and preview remain.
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

        if (requestCode == IMG_REQUEST_third && resultCode == RESULT_OK && data != null){
            Log.d(TAG, "onActivityResult: i am here in third");
            Uri path = data.getData();
            try {
                third_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),path);
                doc3.setImageBitmap(third_bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (requestCode == IMG_REQUEST_FORTH && resultCode == RESULT_OK && data != null){
            Log.d(TAG, "onActivityResult: i am here in forth");
            Uri path = data.getData();
            try {
                forth_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),path);
                doc4.setImageBitmap(forth_bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }



    }
    /**
     * Encodes as JPEG at quality 35 and then Base64 with DEFAULT flags; a null bitmap throws
     * inside the try, so the method returns null. For example, 6000 JPEG bytes give 8000 Base64
     * characters plus line breaks.
     */
    private String imgToString(){
        try{
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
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
    private void select_image_third(){

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, IMG_REQUEST_third);

    }
    private void select_image_forth(){

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, IMG_REQUEST_FORTH);

    }
    /**
     * Uses the same scheme for second_bitmap; third_imgToString and forth_imgToString below repeat
     * it for the other two slots, so a change to quality or flags must be made in all four.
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
    private String third_imgToString(){
        try{
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            third_bitmap.compress(Bitmap.CompressFormat.JPEG,35,byteArrayOutputStream);
            byte [] imgByte = byteArrayOutputStream.toByteArray();
            return Base64.encodeToString(imgByte, Base64.DEFAULT);
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }
    private String forth_imgToString(){
        try{
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            forth_bitmap.compress(Bitmap.CompressFormat.JPEG,35,byteArrayOutputStream);
            byte [] imgByte = byteArrayOutputStream.toByteArray();
            return Base64.encodeToString(imgByte, Base64.DEFAULT);
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Shows the loader and posts the UID, text fields and four encoded images as one asynchronous
     * call; the argument order must match the nine parameters of
     * update_profile_approve_lorry_owner.
     */
    private void GarneLia(){
        loadDialog();
        // Logs the full Base64 text of both extra images, which produces very long log lines for
        // large pictures.
        Log.d("Server Response", "third image forth image "+img3+"forth:"+img4);
        SendData= retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Call<LoginUserResponse> call =SendData.update_profile_approve_lorry_owner(from_shared_pref_UID,cnic,email,image_choosen_front,image_choosen_back,name,ad,img3,img4);
        call.enqueue(new Callback<LoginUserResponse>() {
            @Override
            public void onResponse(Call<LoginUserResponse> call, Response<LoginUserResponse> response) {
                // An HTTP success with statuscode 0 is treated as a rejection, while any nonzero
                // statuscode shows the server's progress text and opens MainActivity without
                // finishing this screen.
                if (response.isSuccessful()){
                    //if internet is present
                    Log.d("Server Response", "onResponse: "+response.body().getID());
                    // The dialog is dismissed before the statuscode check, so it closes on both
                    // the accepted and the rejected branch.
                    mydialog.dismiss();
                    if(response.body().getStatuscode()!=0){
                        Toast.makeText(Approve_driver.this, response.body().getProgress(), Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "while saving to sharedpreference current_userid: " + response.body().getStatuscode());
                        Intent intent = new Intent(Approve_driver.this, MainActivity.class);
                        startActivity(intent);
                        mydialog.dismiss();
                    }else {
                        Toast.makeText(Approve_driver.this, "Invalid Credentials", Toast.LENGTH_SHORT).show();
                    }
                }else {

                    // Reached for non-2xx HTTP codes; transport errors go to onFailure, which also
                    // dismisses the dialog.
                    Toast.makeText(Approve_driver.this, "Unstable Connection", Toast.LENGTH_SHORT).show();
                    mydialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<LoginUserResponse> call, Throwable t) {
                Toast.makeText(Approve_driver.this, "Error", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
    }
    /**
     * Each call inflates and shows a fresh non-cancelable loader and overwrites mydialog; since
     * the user cannot dismiss it, every callback branch above must do so.
     */
    private  void loadDialog(){
        AlertDialog.Builder builder =new AlertDialog.Builder(Approve_driver.this);
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations,null);
        builder.setView(view);
        mydialog=builder.create();

        // Gravity and zero x and y offsets are set on the window's attribute object before show(),
        // placing the loader toward the bottom-left.
        WindowManager.LayoutParams wlp = mydialog.getWindow().getAttributes();
        wlp.gravity=Gravity.BOTTOM | Gravity.LEFT;
        wlp.x = 0;
        wlp.y = 0;
        mydialog.setCancelable(false);
        mydialog.show();
    }
}
