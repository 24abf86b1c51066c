/*
 * Presents a form for adding a vehicle and sends its details, with a photo, to the server through
 * a Retrofit service. When the view is created, three asynchronous fetches fill shared lists of
 * vehicle types, colors and manufacturers. Tapping a field opens a picker dialog built from those
 * lists, and the chosen entry is written back into the field. The date fields use a DatePicker
 * dialog. The photo comes from the system content chooser and is kept as a bitmap. The upload
 * button copies every field into string fields, encodes the bitmap as Base64 JPEG and posts it all
 * while a blocking loader is shown; on success it also asks the server to save an admin
 * notification and posts a local notification.
 */
package Talsafen;

import Names_and_codes.Names_and_Codes;

import POJO.ServerResponse;
import POJO.app_init_vehicletype_list;
import POJO.color;
import POJO.color_list;
import POJO.init_app_Response;
import POJO.init_app_vehicle;
import POJO.manufact;
import POJO.manufacturer_list;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import adapters.color_adapter;
import adapters.manu_adapter;
import adapters.vehicle_adapter;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import in.dranotra.customer.Customer_after_login;
import in.dranotra.customer.R;
import in.dranotra.customer.ToastAnim;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class add_vehicle extends Fragment {

    View view, fragment_view;
    TextView colr, manu, cap, reg_date, fitness_date, Upload_selected_image;
    TextInputEditText chassis, reg_no, vehicle_name;
    EditText desc;
    SharedPreferences sharedPreferences;
    /**
     * Snapshot of the form, filled by the upload button's click handler just before upload_data
     * runs; upload_data and its callback read these fields rather than the views, so the values
     * are the ones present at the moment of the click.
     */
    String UID, name, registration_number, fitness, description, cpacity, chassis_no, registration_date, final_date, color, manufacturer;
    getData_From_App_Save_to_server SendData;
    /**
     * Vehicle type, color and manufacturer lists stay null until their fetch succeeds; each picker
     * attaches its adapter only when its list is non-null, so a picker opened earlier shows an
     * empty dialog.
     */
    List<app_init_vehicletype_list> VehiclesApp_initialize_List;
    ListView vehicle_list_view, col_list, manu_list;
    RelativeLayout relative;
    List<color> color_LIST;
    List<manufact> manu_LIST;
    long current_mills;
    private static String phone, title, change_dp, profession;
    private static int user_id;
    /**
     * Loader created by loadDialog and dismissed by upload_data's callbacks; it is replaced each
     * time an upload starts.
     */
    AlertDialog mydialog;

    /**
     * Request code passed to startActivityForResult; onActivityResult handles only results that
     * carry this value.
     */
    private static final int IMG_REQUEST = 777;
    /**
     * Null until an image is picked; imgToString encodes whatever bitmap is held at upload time.
     */
    private Bitmap bitmap;

    //notification
    String CHANNEL_ID = "Congratulations";
    /**
     * A fixed notification id, so each successful add replaces the previous notification instead
     * of stacking a new one.
     */
    int notificationId = 1001;

    //image_selected_preview
    ImageView show_preview;
    private static String TAG = "Image upload class";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        fragment_view = inflater.inflate(R.layout.fragment_add_vehicle, container, false);

        manu = fragment_view.findViewById(R.id.manufact);
        chassis = fragment_view.findViewById(R.id.chassis);
        reg_no = fragment_view.findViewById(R.id.Registration_no);
        vehicle_name = fragment_view.findViewById(R.id.new_vehicle_name);
        cap = fragment_view.findViewById(R.id.capacity);
        desc = fragment_view.findViewById(R.id.descr);
        colr = fragment_view.findViewById(R.id.color);

        reg_date = fragment_view.findViewById(R.id.reg_date);
        fitness_date = fragment_view.findViewById(R.id.fitness_date);

        // These three requests run in parallel and finish later; the pickers read the resulting
        // lists only when tapped.
        init_vehicles();
        fetch_color();
        fetch_manufact();
        Calendar calendar = Calendar.getInstance();
        int time_HR = calendar.get(Calendar.HOUR_OF_DAY);
        int time_min = calendar.get(Calendar.MINUTE);

        reg_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDate(reg_date);
            }
        });

        fitness_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDate(fitness_date);
            }
        });

        // The cap view receives the vehicle type chosen in Show_vehicles, and its text is sent as
        // the capacity argument of the upload.
        cap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_vehicles();
            }
        });

        colr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_color();
            }
        });
        manu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_manu();
            }
        });

        Upload_selected_image = fragment_view.findViewById(R.id.upload_selected_image);
        show_preview = fragment_view.findViewById(R.id.image_selected);


        show_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_image();
            }
        });

        Upload_selected_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads every input at click time; values picked from dialogs are read back from
                // the text views that the pickers wrote.
                fitness = fitness_date.getText().toString();
                registration_date = reg_date.getText().toString();
                registration_number = reg_no.getText().toString();
                chassis_no = chassis.getText().toString();
                name = vehicle_name.getText().toString();
                cpacity = cap.getText().toString();
                description = desc.getText().toString();
                color = colr.getText().toString();
                manufacturer = manu.getText().toString();

                // The UID is read from the login preferences on each click, falling back to
                // Names_and_Codes.DEFAULT_UID when none is stored.
                sharedPreferences = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
                UID = sharedPreferences.getString("UID", Names_and_Codes.DEFAULT_UID);


                // Only blocks the upload when fitness date, registration number and name are all
                // empty; if any one of them has text, the upload goes ahead and the other fields
                // may still be blank.
                if (fitness.isEmpty() && registration_number.isEmpty() && name.isEmpty()) {
                    Snackbar.make(fragment_view, "Please enter values", Snackbar.LENGTH_SHORT).show();
                } else {
                    upload_data();
                }
            }
        });

        return fragment_view;
    }

    //onSelection of image
    private void select_image() {
        Intent intent = new Intent();
        intent.setType("image/*");//for selecting image form phone
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, IMG_REQUEST);
    }

    //Getting the selected image from the phone to the app
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //after selecting the image, get the selected image and set into an imageview to review the selected image
        //2. Get the selected image from the phone storage
        if (requestCode == IMG_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            Uri path = data.getData();

            try {
                // The image is decoded into a bitmap. If decoding throws IOException, the bitmap
                // assignment does not happen, so the earlier bitmap and preview stay as they were.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), path);
                show_preview.setImageBitmap(bitmap);
                show_preview.setVisibility(View.VISIBLE);
                // Enables the upload button once a preview is shown.
                Upload_selected_image.setEnabled(true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //3. Convert the image selected to string
    private String imgToString() {

        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // JPEG quality runs from 0 to 100; 35 trades image detail for a smaller request body.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 35, byteArrayOutputStream);//JPEG quality
            byte[] img = byteArrayOutputStream.toByteArray();
            // Base64.DEFAULT breaks the output into lines, so the server receives the image as
            // multi-line Base64 text.
            return Base64.encodeToString(img, Base64.DEFAULT);
        } catch (Exception e) {
            // When no image has been picked, bitmap is null and compress throws; the exception is
            // caught here and the method returns null.
            e.printStackTrace();
        }

        return null;
    }

    //4. Upload the vehicle details together with the image
    private void upload_data() {

        // A null result means there is nothing to send; it takes the else branch below and shows
        // the "select image" toast instead of calling the server.
        String imgdata = imgToString();
        Log.d(TAG, "upload_data: " + imgdata);
        if (imgdata != null) {
            // The loader is shown before the request is enqueued, and both callbacks dismiss it.
            loadDialog();
            SendData = RetrofitInstance.retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
            // Arguments follow the parameter order of add_new_vehicle. The vehicle type held in
            // cap goes in as cpacity.
            Call<ServerResponse> call = SendData.add_new_vehicle(name, registration_number, chassis_no, registration_date, fitness, imgdata, UID, color, cpacity, manufacturer, description);
            call.enqueue(new Callback<ServerResponse>() {
                @Override
                public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                    // Callbacks can arrive after the fragment is detached; returning early avoids
                    // toasts and notification calls without a context.
                    if (getContext() == null) return;

                    if (response.isSuccessful()) {
                        int status_code = response.body().getStatuscode();

                        // Any status code other than 210 counts as success. For example, 200 shows
                        // "Success" and triggers both notifications, while 210 shows "Failed".
                        if (status_code != 210) {
                            Toast.makeText(getContext(), "Success", Toast.LENGTH_SHORT).show();
                            // The admin notification request is sent with the vehicle name
                            // captured at click time, then the local notification is posted.
                            save_notification_for_admin(name);
                            addNotification();
                        } else {
                            Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();
                        }
                        Log.d(TAG, "image upload Response: " + response.body().getStatuscode());
                    }
                    // Reached for both successful and unsuccessful HTTP responses, so the
                    // non-cancelable loader is closed in either case.
                    mydialog.dismiss();
                }

                @Override
                public void onFailure(Call<ServerResponse> call, Throwable t) {
                    if (getContext() == null) return;
                    Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                    mydialog.dismiss();
                }
            });

        } else {
            Toast.makeText(getContext(), "Please select image to upload", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the network loader from its own layout and stores it in mydialog so the upload
     * callbacks can dismiss it.
     */
    private void loadDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        view = getActivity().getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        dialog.setView(view);
        mydialog = dialog.create();
        WindowManager.LayoutParams layoutParams = mydialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        // Not cancelable, so the user cannot close it by tapping outside or pressing back; only
        // the upload callbacks close it.
        mydialog.setCancelable(false);
        mydialog.show();
    }

    //0.load vehicle types
    private void init_vehicles() {
        Log.d(TAG, "load app initials: uid:: " + UID);
        SendData = RetrofitInstance.retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        // All three fetch methods pass an empty string as their argument.
        Call<init_app_vehicle> call = SendData.fetch_all_type("");
        call.enqueue(new Callback<init_app_vehicle>() {
            @Override
            public void onResponse(Call<init_app_vehicle> call, Response<init_app_vehicle> response) {

                if (response.isSuccessful()) {
                    int status_code = response.body().getStatuscode();

                    // A status code of 0 is treated as failure and the server's cause is shown.
                    // Any other code stores the returned list for Show_vehicles.
                    if (status_code != 0) {
                        VehiclesApp_initialize_List = response.body().getapp_init_vehicletype_list();

                    } else {
                        Log.d(TAG, "onResponse: error loading ");
                        Toast.makeText(getContext(), "Fetch app initials Server Response: " + response.body().getCause(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getContext(), "Failed to load app initial", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<init_app_vehicle> call, Throwable t) {
                ToastAnim.makeText(getContext(), "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
            }
        });
    }

    //show vehicle type
    private void Show_vehicles() {
        // The dialog fills the screen and uses the dialog_vehicle layout, which the color and
        // manufacturer pickers share.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        view = getLayoutInflater().inflate(R.layout.dialog_vehicle, null);
        dialog.setView(view);
        final AlertDialog ad = dialog.create();
        Window window = ad.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Clears the dim flag so the screen behind the full-size dialog is not darkened.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
        ad.show();

        vehicle_list_view = view.findViewById(R.id.vehicle_list);
        // Passing 1 as the last argument is specific to vehicle_adapter. The adapter is built even
        // for a null list but is attached only when the list exists.
        vehicle_adapter adapter = new vehicle_adapter(getContext(), VehiclesApp_initialize_List, 1);
        if (VehiclesApp_initialize_List != null) {
            vehicle_list_view.setAdapter(adapter);
        }

        vehicle_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked position indexes the same list the adapter was built from, so it
                // maps directly to the chosen vehicle type.
                cap.setText(VehiclesApp_initialize_List.get(position).getVehicle_type());
                ad.dismiss();
            }
        });

    }

    //5.fetch color
    private void fetch_color() {
        Log.d(TAG, "load app initials: uid:: " + UID);
        SendData = RetrofitInstance.retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Call<color_list> call = SendData.fetch_all_color("");
        call.enqueue(new Callback<color_list>() {
            @Override
            public void onResponse(Call<color_list> call, Response<color_list> response) {

                if (response.isSuccessful()) {
                    int status_code = response.body().getStatuscode();

                    if (status_code != 0) {
                        color_LIST = response.body().getLoad_color();
                    } else {
                        Log.d(TAG, "onResponse: error loading ");
                        Toast.makeText(getContext(), "Fetch app initials Server Response: " + response.body().getCause(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getContext(), "Failed to load app initial", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<color_list> call, Throwable t) {
                ToastAnim.makeText(getContext(), "Network Error !!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * Same pattern as Show_vehicles, but backed by color_LIST; the chosen color name is written
     * into colr.
     */
    private void Show_color() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        view = getLayoutInflater().inflate(R.layout.dialog_vehicle, null);
        dialog.setView(view);
        final AlertDialog ad = dialog.create();
        Window window = ad.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
        ad.show();

        vehicle_list_view = view.findViewById(R.id.vehicle_list);
        color_adapter adapter = new color_adapter(getContext(), color_LIST);
        if (color_LIST != null) {
            vehicle_list_view.setAdapter(adapter);
        }
        vehicle_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes color_LIST, because color_adapter was built from that list.
                colr.setText(color_LIST.get(position).getColor());
                ad.dismiss();
            }
        });
    }

    //6.fetch manufact
    private void fetch_manufact() {
        // Same request and status handling as fetch_color, except it calls fetch_all_manufacturer
        // and fills manu_LIST.
        Log.d(TAG, "load app initials: uid:: " + UID);
        SendData = RetrofitInstance.retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Call<manufacturer_list> call = SendData.fetch_all_manufacturer("");
        call.enqueue(new Callback<manufacturer_list>() {
            @Override
            public void onResponse(Call<manufacturer_list> call, Response<manufacturer_list> response) {

                if (response.isSuccessful()) {
                    int status_code = response.body().getStatuscode();

                    if (status_code != 0) {
                        manu_LIST = response.body().getLoad_manufacturer();
                    } else {
                        Log.d(TAG, "onResponse: error loading ");
                        Toast.makeText(getContext(), "Fetch app initials Server Response: " + response.body().getCause(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getContext(), "Failed to load app initial", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<manufacturer_list> call, Throwable t) {
                ToastAnim.makeText(getContext(), "Network Error !!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * Same pattern as Show_color, but backed by manu_LIST; the chosen manufacturer name is written
     * into manu.
     */
    private void Show_manu() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        view = getLayoutInflater().inflate(R.layout.dialog_vehicle, null);
        dialog.setView(view);
        final AlertDialog ad = dialog.create();
        Window window = ad.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
        ad.show();

        vehicle_list_view = view.findViewById(R.id.vehicle_list);
        manu_adapter adapter = new manu_adapter(getContext(), manu_LIST);
        if (manu_LIST != null) {
            vehicle_list_view.setAdapter(adapter);
        }
        vehicle_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                manu.setText(manu_LIST.get(position).getManufacturer());
                ad.dismiss();
            }
        });
    }

    //notify the user that the vehicle was added
    private void addNotification() {
        // The channel must exist before notifying on newer Android versions; creating a channel
        // that already exists with the same id has no effect, so calling this on every success is
        // harmless.
        createNotificationChannel();
        Intent intent = new Intent(getContext(), Customer_after_login.class);
        // Tapping the notification opens Customer_after_login in a new task and clears any
        // existing task first.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_access_time_black_24dp)
                .setContentTitle("Congratulations")
                .setContentText("Vehicle is added successfully")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT).setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getContext());
        // Posting with the fixed notificationId overwrites any earlier notification with that id.
        notificationManagerCompat.notify(notificationId, builder.build());
    }

    private void createNotificationChannel() {
        // Notification channels exist only from Android O onward; on older versions the builder
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            notificationChannel.setDescription(description);

            NotificationManager notificationManager = getContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Sends the fixed title "New Vehicle Added" with the given vehicle name to the server. It only
     * reports the outcome with a toast and does not retry.
     */
    private void save_notification_for_admin(String s) {
        getData_From_App_Save_to_server service = RetrofitInstance.retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Call<init_app_Response> call = service.save_notification_for_admin("New Vehicle Added", s);
        call.enqueue(new Callback<init_app_Response>() {
            @Override
            public void onResponse(Call<init_app_Response> call, Response<init_app_Response> response) {
                // Same detached-fragment guard as the upload callback, since this response can
                // arrive after the user has left the screen.
                if (getContext() == null) return;
                Log.d(TAG, call.request().url().toString());
                if (response.isSuccessful()) {
                    Toast.makeText(getContext(), "Successfully added", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Failed to save notification", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<init_app_Response> call, Throwable t) {
                if (getContext() == null) return;
                ToastAnim.makeText(getContext(), "Network Error Check internet!!", Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * Shows a DatePicker dialog and, on Set, writes the formatted date into target. The picked
     * date reaches the form through that text view, which the upload handler reads.
     */
    public String openDate(final TextView target) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final DatePicker picker = new DatePicker(getContext());
        builder.setView(picker);
        //cancel and set buttons
        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // DatePicker months are zero-based, so one is added. Months 1 to 9 get a leading
                // zero: index 2 becomes "03". Months 10 to 12 are written as they are. The day is
                // never padded, so day 5 is written as "5".
                if ((picker.getMonth() + 1) > -1 && (picker.getMonth() + 1) <= 9) {
                    final_date = String.valueOf(picker.getYear()) + "-0" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getDayOfMonth());
                } else {
                    final_date = String.valueOf(picker.getYear()) + "-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getDayOfMonth());
                }
                target.setText(final_date);
                // After the date is set, a fixed millisecond offset is added to the current time
                // and the sum is stored in current_mills.
                long add_milsec = 259200000;
                long current = System.currentTimeMillis();
                current += add_milsec;
                current_mills = current;
            }
        });
        // show() returns at once; the date is formatted only later, when the user presses Set.
        builder.show();
        return final_date;
    }
}
