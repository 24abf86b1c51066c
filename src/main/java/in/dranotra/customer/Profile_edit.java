/*
 * Lets a signed-in user view and change their profile. On start it reads the stored UID and
 * account code from shared preferences, fetches the current details from the server and fills the
 * form with them. Tapping any of the four document images or the round profile image opens a
 * gallery picker, and the request code routes the chosen picture into its own bitmap field. The
 * upload button copies the form text, turns every bitmap into a Base64 JPEG string and sends
 * everything in one update call. A blocking loader dialog, kept in a shared field, covers each
 * network call until its callback dismisses it.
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Profile_edit extends AppCompatActivity {
    /**
     * Request codes tie each picker launch to the bitmap and view it fills in onActivityResult;
     * they must stay distinct, or one result would match several branches and fill several slots.
     */
    private static final int IMG_REQUEST = 777;
    private static final int IMG_REQUEST_second = 789;
    private static final int IMG_REQUEST_third = 778;
    private static final int IMG_REQUEST_FORTH = 779;
    private static final int IMG_PROFILE = 800;
    EditText mail,address;
    Button upload;
    /**
     * Form values and Base64 image strings captured when upload is clicked; GarneLia reads them
     * when it builds the request.
     */
    String email, pass, phone, name, image_choosen_front, image_choosen_back, from_shared_pref_UID, ad, img3, img4,profile_imgs;
    getData_From_App_Save_to_server SendData;
    String TAG = "Profile_edit";
    ImageView img_do1, img_do2, doc3, doc4;
    /**
     * Picked image for each slot; each stays null until the user picks an image, and the matching
     * converter then returns null for that slot.
     */
    private Bitmap bitmap;
    private Bitmap second_bitmap;
    private Bitmap third_bitmap;
    private Bitmap forth_bitmap;
    private Bitmap profile_bitmap;
    EditText nm;
    TextView phn;
    EditText pas;
    TextView txt3;
    TextView txt4;
    /**
     * Loader most recently shown by loadDialog; the network callbacks dismiss whatever dialog this
     * field holds when they run.
     */
    AlertDialog mydialog;
    View view;
    SharedPreferences sharedPreferences;
    public static int code;
    CircleImageView driverProfile;
    /**
     * Read from preferences, with -1 when the key is missing; only the value 90 changes the
     * layout.
     */
    int Account_code=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        img_do1 = findViewById(R.id.img_do1);
        img_do2 = findViewById(R.id.img_do2);
        doc3=findViewById(R.id.img_do3);
        doc4=findViewById(R.id.img_do4);


        nm = findViewById(R.id.name);
        phn = findViewById(R.id.phone);
        pas = findViewById(R.id.password);
        mail = findViewById(R.id.email);
        address=findViewById(R.id.address);

        upload = findViewById(R.id.upload);

        driverProfile=findViewById(R.id.driverProfile);

        sharedPreferences = getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        from_shared_pref_UID = sharedPreferences.getString("UID", Names_and_Codes.DEFAULT_UID);
        Account_code = sharedPreferences.getInt("Account_code", -1);
        // With these two views gone their pickers can't be opened, so third_bitmap and
        // forth_bitmap stay null and img3 and img4 are sent as null.
        if(Account_code==90)
        {
            doc3.setVisibility(View.GONE);doc4.setVisibility(View.GONE);
        }
        // Only a stored UID other than this literal starts the server fetch; otherwise the form
        // stays empty and a toast reports it.
        if (!"default uid".equals(from_shared_pref_UID)) {
            Log.d(TAG, "onCreate: good to go");
            getProfile_info();
        } else {
            Toast.makeText(this, "In Profile edit shared pref default id", Toast.LENGTH_SHORT).show();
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
        driverProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_profile_image();
            }
        });
        // The snapshot is taken on each click, so edits made after the fetch are what gets sent;
        // slots the user never picked convert to null.
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = nm.getText().toString();
                email = mail.getText().toString();
                pass = pas.getText().toString();
                phone = phn.getText().toString();
                image_choosen_front = imgToString();
                image_choosen_back = sec_imgToString();
                ad = address.getText().toString();
                img3=third_imgToString();
                img4=forth_imgToString();
                profile_imgs=profile_img();
                // GarneLia reads the fields assigned just above, so they must all be set before
                // this call.
                GarneLia();
            }
        });
}

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == IMG_REQUEST && resultCode == RESULT_OK && data != null) {
            Log.d(TAG, "onActivityResult: i am here");
            Uri path = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), path);
                img_do1.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (requestCode == IMG_REQUEST_second && resultCode == RESULT_OK && data != null) {
            Log.d(TAG, "onActivityResult: i am here in seconf");
            Uri path = data.getData();
            try {
                second_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), path);
                img_do2.setImageBitmap(second_bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (requestCode == IMG_PROFILE && resultCode == RESULT_OK && data != null) {
            Log.d(TAG, "onActivityResult: i am here in seconf");
            Uri path = data.getData();
            try {
                profile_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), path);
                driverProfile.setImageBitmap(profile_bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (requestCode == IMG_REQUEST_third && resultCode == RESULT_OK && data != null) {
            Log.d(TAG, "onActivityResult: i am here in third");
            Uri path = data.getData();
            try {
                third_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), path);
                doc3.setImageBitmap(third_bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (requestCode == IMG_REQUEST_FORTH && resultCode == RESULT_OK && data != null) {
            Log.d(TAG, "onActivityResult: i am here in forth");
            Uri path = data.getData();
            try {
                forth_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), path);
                doc4.setImageBitmap(forth_bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
//to convert the image to string and return the string
    private String imgToString() {
        // Compresses the first document bitmap to JPEG at quality 35 of 100, trading detail for a
        // smaller upload, then Base64-encodes the bytes. Base64.DEFAULT inserts line breaks, so
        // the server receives a multi-line string. If no image was picked, bitmap is null and
        // compress throws a NullPointerException, which the catch turns into a null return.
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 35, byteArrayOutputStream);
            byte[] imgByte = byteArrayOutputStream.toByteArray();

            return Base64.encodeToString(imgByte, Base64.DEFAULT);

        } catch (Exception e) {
              e.printStackTrace();

            }
        return null;
    }
//    to select image from internal gallery and set to the respective action
    private void select_image() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, IMG_REQUEST);
    }
    /**
     * Same picker as the document slots, but IMG_PROFILE routes the result to profile_bitmap and
     * the round view.
     */
    private void select_profile_image()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, IMG_PROFILE);
    }
    //second image
private void select_image_two() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, IMG_REQUEST_second);
        }
//third image
private void select_image_third() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, IMG_REQUEST_third);

        }
//fourth image
private void select_image_forth() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, IMG_REQUEST_FORTH);

        }
//helps to convert the bitmap to the string format to send image to the server
    private String sec_imgToString() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            second_bitmap.compress(Bitmap.CompressFormat.JPEG, 35, byteArrayOutputStream);
            byte[] imgByte = byteArrayOutputStream.toByteArray();

            return Base64.encodeToString(imgByte, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }
    /**
     * Same conversion as imgToString, applied to third_bitmap; returns null when that slot is
     * empty or hidden.
     */
    private String third_imgToString() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            third_bitmap.compress(Bitmap.CompressFormat.JPEG, 35, byteArrayOutputStream);
            byte[] imgByte = byteArrayOutputStream.toByteArray();

            return Base64.encodeToString(imgByte, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }
    /**
     * Same conversion for forth_bitmap, with the same null result when nothing was picked.
     */
    private String forth_imgToString() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            forth_bitmap.compress(Bitmap.CompressFormat.JPEG, 35, byteArrayOutputStream);
            byte[] imgByte = byteArrayOutputStream.toByteArray();

            return Base64.encodeToString(imgByte, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }
    /**
     * Same conversion for the profile bitmap; a null result means the request carries no new
     * profile picture.
     */
    private String profile_img() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            profile_bitmap.compress(Bitmap.CompressFormat.JPEG, 35, byteArrayOutputStream);
            byte[] imgByte = byteArrayOutputStream.toByteArray();

            return Base64.encodeToString(imgByte, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }
//    to send data to the server
    private void GarneLia() {
        // The loader is shown before the request and cannot be cancelled, so the user can't submit
        // again until a callback dismisses it.
        loadDialog();
        Log.d("Server Response","third image forth image "+image_choosen_front+"forth:"+image_choosen_back+"sp uid :"+from_shared_pref_UID);
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        // Every argument is a String, so swapping two of them still compiles; the order must match
        // the update_profile declaration: UID, password, phone, email, front, back, name, address,
        // third, fourth, profile.
        retrofit2.Call<LoginUserResponse> userCall = SendData.update_profile(from_shared_pref_UID,pass, phone, email, image_choosen_front, image_choosen_back, name, ad, img3, img4,profile_imgs);
        // enqueue sends the request off the main thread, and Retrofit on Android delivers these
        // callbacks back on the main thread, so toasts and dialog calls are allowed inside them.
        userCall.enqueue(new Callback<LoginUserResponse>() {
            @Override
            public void onResponse(retrofit2.Call<LoginUserResponse> call, Response<LoginUserResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("Server Response", "onResponse: " + response.body().getID());
                    mydialog.dismiss();
                    // A nonzero status code counts as success and zero as failure; the dialog was
                    // already dismissed above, so the second dismiss changes nothing.
                    if (response.body().getStatuscode() != 0) {
                        ToastAnim.makeText(Profile_edit.this, "SUCCESS!!", Toast.LENGTH_LONG, R.raw.smile, R.drawable.success_shape).show();
                        Log.d(TAG, "while saving to sharedpreference current_userid: " + response.body().getStatuscode());
                        mydialog.dismiss();
                    } else {
                        ToastAnim.makeText(Profile_edit.this, "FAILED!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                    }
                } else {
                    // A non-2xx HTTP reply is reported as a connection problem, and the loader is
                    // closed so the screen is usable again.
                    Toast.makeText(Profile_edit.this, "Unstable Connection", Toast.LENGTH_SHORT).show();
                    mydialog.dismiss();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<LoginUserResponse> call, Throwable t) {
                Toast.makeText(Profile_edit.this, "Error", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });

    }

//load dialog box
    private void loadDialog() {

        // Each call builds a new dialog and replaces mydialog, so callbacks can dismiss only the
        // one held in the field at that moment.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        builder.setView(view);
        mydialog = builder.create();
        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();
        // BOTTOM|LEFT with zero x and y offsets pins the loader to the bottom-left corner of the
        // window.
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position
        // Back press cannot close it; only the network callbacks do.
        mydialog.setCancelable(false);
        mydialog.show();
    }

//to recieve user information from SERver.
    private void getProfile_info() {
        // Called from onCreate only when a real UID is stored, and the loader blocks the form
        // until the fetch finishes.
        loadDialog();
        Log.d(TAG, "UID: "+from_shared_pref_UID);
        SendData = retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        // The first argument is sent empty, and the stored UID identifies whose record to return.
        retrofit2.Call<AccountResponse_list> call = SendData.getUser("",from_shared_pref_UID);
        call.enqueue(new Callback<AccountResponse_list>() {
            @Override
            public void onResponse(retrofit2.Call<AccountResponse_list> call, Response<AccountResponse_list> response) {
                if (response.isSuccessful()) {

                    // With a nonzero status this expects at least one entry in the
                    // registered-users list and fills the form from the first one, including the
                    // stored password.
                    if (response.body().getStatuscode() != 0) {
                        Toast.makeText(Profile_edit.this, "success" + response.body().getRegisteredUsers().get(0).getEmail(), Toast.LENGTH_SHORT).show();
                        nm.setText(response.body().getRegisteredUsers().get(0).getName());
                        mail.setText(response.body().getRegisteredUsers().get(0).getEmail());
                        pas.setText(response.body().getRegisteredUsers().get(0).getPassword());
                        phn.setText(response.body().getRegisteredUsers().get(0).getPhone());
                        address.setText(response.body().getRegisteredUsers().get(0).getAddress());
                        // The profile picture is not part of the response; Picasso loads it
                        // asynchronously from a URL built as the configured path, a slash, the UID
                        // and then profile.jpg.
                        Picasso.get().load(Names_and_Codes.driver_licensewithprofile_image_path+"/"+from_shared_pref_UID+"/profile.jpg").into(driverProfile);
                    } else {
                        Toast.makeText(Profile_edit.this, "fetching error occurred", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d(TAG, "onResponse: is not success full");
                }
                // Placed after both branches so every HTTP outcome closes the loader.
                mydialog.dismiss();
            }

            @Override
            public void onFailure(retrofit2.Call<AccountResponse_list> call, Throwable t) {
                ToastAnim.makeText(Profile_edit.this, "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
    }

}
