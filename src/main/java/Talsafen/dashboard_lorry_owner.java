/*
 * Shows a lorry owner's dashboard. On creation it reads the saved UID and fetches that user's
 * quote list from the server through Retrofit. It then tallies each entry's bid status and draws
 * the counts as a pie chart. Cards and pie slices open other screens, either by swapping a
 * fragment into the container R.id.frag or by starting Lorry_owner_after_login after setting its
 * static go_code and bid_code. The fetch shows a bottom-left loading dialog that the callbacks
 * dismiss. count_sectors must run before set_upchart, because the chart reads the counters it
 * fills.
 */
package Talsafen;

import Fragment_driver.All_Drivers_list;

import Names_and_codes.Names_and_Codes;

import POJO.RegisteredUser;
import POJO.ServerResponse;

import RetrofitInstance.retrofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import in.dranotra.customer.All_fragments_forLorry_owner;
import in.dranotra.customer.Lorry_owner_after_login;
import in.dranotra.customer.R;
import in.dranotra.customer.ToastAnim;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class dashboard_lorry_owner extends Fragment {




    public static int go_code;
    public static int bid_code;

    PieChart pieChart;
    List<PieEntry> value;

    private Fragment fragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    //CardView
    CardView expired_card,accounts_card,bookings_card,drivers_card,vehicles_card,fixed_bids_frag;

    View fragment_view;
    CardView cancelled_card;
    View view;
    AlertDialog mydialog;
    Call<ServerResponse> myCall;
    List<RegisteredUser> mylist;
    SharedPreferences sharedPreferences;//for uid
    String UID,from_shared_pref_UID,TAG="dashboard_lorry_owner";
    /**
     * These counters live as long as the fragment instance. count_sectors sets them back to zero
     * before it counts a fetched list.
     */
    int completed=0,accept=0,expire=0,cancel=0,live=0;//reports

    //bridge for server
    getData_From_App_Save_to_server SendData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        fragment_view=inflater.inflate(R.layout.fragment_dashboard_lorry_owner, container, false);

        //retreiving string data to shared prefference
        sharedPreferences= this.getActivity().getSharedPreferences(Names_and_Codes.Login_credentials,Context.MODE_PRIVATE);
        // Falls back to Names_and_Codes.DEFAULT_UID when no UID was saved under the login
        // credentials preferences.
        from_shared_pref_UID=sharedPreferences.getString("UID",Names_and_Codes.DEFAULT_UID);

        // Only a stored value different from the literal "default uid" starts the fetch; otherwise
        // a toast is shown and the chart stays empty.
        if(!"default uid".equals(from_shared_pref_UID))
        {
            UID=from_shared_pref_UID;
            Log.d(TAG, "before UID: "+UID);

            getAll_products(UID);

        }
        else
            Toast.makeText(getContext(),"Empty uid on shared pref my quote.java"+from_shared_pref_UID,Toast.LENGTH_SHORT).show();


        accounts_card=(CardView)fragment_view.findViewById(R.id.accounts);
        bookings_card=(CardView)fragment_view.findViewById(R.id.billing);
        drivers_card=(CardView)fragment_view.findViewById(R.id.control_panel);
        vehicles_card=(CardView)fragment_view.findViewById(R.id.return_exchange);
        expired_card=(CardView)fragment_view.findViewById(R.id.expired);


        cancelled_card=(CardView)fragment_view.findViewById(R.id.ret);


        accounts_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), Lorry_owner_after_login.class));
                // The launched screen gets its section only through these static fields; the
                // Intent carries no extras.
                Lorry_owner_after_login.go_code=96321;
                Lorry_owner_after_login.bid_code =645;

            }
        });



       bookings_card.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               startActivity(new Intent(getContext(), All_fragments_forLorry_owner.class));

           }
       });



       drivers_card.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               fragment = new All_Drivers_list();
               fragmentManager = getParentFragmentManager();
               fragmentTransaction = fragmentManager.beginTransaction();
               // The transaction is not added to the back stack; it simply replaces whatever
               // fragment currently sits in R.id.frag.
               fragmentTransaction.replace(R.id.frag, fragment);
               fragmentTransaction.commit();

           }
       });



       vehicles_card.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               fragment = new Assign_vehicle();
               fragmentManager = getParentFragmentManager();
               fragmentTransaction = fragmentManager.beginTransaction();
               fragmentTransaction.replace(R.id.frag, fragment);
               fragmentTransaction.commit();

           }
       });



       expired_card.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               //go to expired section
               startActivity(new Intent(getContext(), Lorry_owner_after_login.class));
               // Expired, cancelled and fixed-bids cards all send go_code 96280 and differ only in
               // bid_code (939, 937 and 999).
               Lorry_owner_after_login.go_code=96280;
               Lorry_owner_after_login.bid_code = 939;

           }
       });



           cancelled_card.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               startActivity(new Intent(getContext(), Lorry_owner_after_login.class));
               Lorry_owner_after_login.go_code=96280;
               Lorry_owner_after_login.bid_code = 937;

           }
       });





        //fixed bids frag click card
        fixed_bids_frag=(CardView)fragment_view.findViewById(R.id.fixed_bids_frag);
        fixed_bids_frag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //go to fixed bids frag
                startActivity(new Intent(getContext(), Lorry_owner_after_login.class));
                Lorry_owner_after_login.go_code=96280;
                Lorry_owner_after_login.bid_code = 999;


            }
        });


        // The chart has no data until a successful fetch reaches set_upchart.
        pieChart=(PieChart)fragment_view.findViewById(R.id.pie);






        return fragment_view;
    }

    /**
     * Starts an asynchronous fetch of the quotes for uid and returns true at once, so the result
     * only means the call was queued; counting and drawing happen later in onResponse.
     */
    private boolean getAll_products(String uid) {



        loadDialog();

        Log.d(TAG, "UID: "+UID);

        //variable to bridge
        SendData= retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        // The first argument is sent as an empty string; uid selects whose quotes come back.
        myCall= SendData.fetch_single_user_quote_from_market_place_for_lorry_owner("",uid);

        myCall.enqueue(new Callback<ServerResponse>() {


            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // The reply can arrive after the fragment has lost its context; returning here
                // keeps the toast and chart code from running without one.
                if (getContext() == null) return;


                //if successfully able to connect with server
                if(response.isSuccessful()){

                    // A status code of zero means the server had nothing to return; any other
                    // value is treated as a list to chart.
                    if(response.body().getStatuscode()!=0)
                    {

                        mylist= response.body().getRegisteredUsers();

                        // Counting must come first, since set_upchart builds its slices from the
                        // counters this fills.
                        count_sectors();
                        set_upchart();



                    }
                    else
                        Toast.makeText(getContext(),"No data to show",Toast.LENGTH_SHORT).show();


                }
                else {

                    Log.d(TAG, "onResponse: is not success full");
                }

                // Reached for both successful and unsuccessful HTTP replies; onFailure dismisses
                // the dialog on its own path.
                mydialog.dismiss();




            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                if (getContext() == null) return;


                ToastAnim.makeText(getContext(),"Network Error Check internet!!",Toast.LENGTH_LONG, R.raw.error, R.drawable.fail_shape).show();
                t.printStackTrace();
                mydialog.dismiss();

            }
        });
        return true;
    }


    /**
     * Builds and shows a non-cancelable loader pinned to the bottom-left corner and stores it in
     * mydialog, which the callbacks dismiss; each call replaces the stored reference.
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
     * Tallies mylist by bid status: 1 accept, 2 expire, 3 cancel, 4 completed, 0 live; any other
     * status shows a toast for that entry and is not counted. For statuses [1,0,4,1] the result is
     * accept 2, live 1, completed 1, cancel 0, expire 0.
     */
    private void count_sectors() {

        Log.d(TAG, "count_sectors: ");
        completed=0;accept=0;expire=0;cancel=0;live=0;//start counting afresh on every load

        for (int i = 0; i < mylist.size(); i++) {
            //0,1,2,3,4 according to sector codes
            Log.d(TAG, "my count_sectors: acc:"+mylist.get(i).getBid_status());

            if(mylist.get(i).getBid_status()==1)
                accept++;
            else if(mylist.get(i).getBid_status()==2)
                expire++;
            else if(mylist.get(i).getBid_status()==3)
                cancel++;
            else if(mylist.get(i).getBid_status()==4)
                completed++;
            else if(mylist.get(i).getBid_status()==0)
                live++;
            else
                Toast.makeText(getContext(),"No bid status found to map on chart dashboard",Toast.LENGTH_SHORT).show();


        }
        Log.d(TAG, "count_sectors: acc:"+accept+"exp:"+expire+"canc"+cancel+"complet"+completed+"live:"+live);

    }

    /**
     * Builds a four-slice pie from the counters in the order accept, completed, cancel, live, so
     * slice index 0 is accept, 1 completed, 2 cancel and 3 live; the expire count is not drawn.
     */
    void set_upchart() {

        // Slices are sized as shares of the total; with accept 2, completed 1, cancel 0, live 1
        // they become 50%, 25%, 0% and 25%.
        pieChart.setUsePercentValues(true);

        Description description=new Description();
        description.setText("Reports");
        description.setTextColor(Color.WHITE);
        description.setTextSize(15);

        pieChart.setDescription(description);
        pieChart.setHoleRadius(50f);
        pieChart.setTransparentCircleRadius(25f);

        value=new ArrayList<>();

        // Each entry's label is its raw count as text, shown on the slice in white.
        value.add(new PieEntry(accept,""+accept));
        value.add(new PieEntry(completed,""+completed));
        value.add(new PieEntry(cancel,""+cancel));
        value.add(new PieEntry(live,""+live));

        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(15);


        PieDataSet pieDataSet=new PieDataSet(value,"");
        PieData pieData=new PieData(pieDataSet);
        Log.d(TAG, "set_upchart: "+pieDataSet.getLabel());
        pieChart.setData(pieData);

        // Text size 0 hides the percentage values, leaving only the count labels visible.
        pieData.setValueTextSize(0);




        // Seven colours for four slices; the data set picks colours by entry index, so only the
        // first four appear: cyan accept, orange completed, red cancel, grey live.
        int[] dashboard_colors={Color.rgb(0,255,255),Color.rgb(255,153,51),Color.rgb(255,0,0),Color.rgb(146,146,146),Color.rgb(0,102,0),Color.rgb(0,0,102),Color.rgb(79,129,189)};

        //apply color
        ArrayList<Integer> mycolor_list=new ArrayList<>();
        for(int c:dashboard_colors)
            mycolor_list.add(c);
        pieDataSet.setColors(mycolor_list);




        pieChart.animateXY(1000,1000);
        pieChart.setRotationEnabled(false);

        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                Log.d(TAG, "onValueSelected contnt: "+h.getX());

                // Slice 0 (accept) opens bid_code 935, slice 2 (cancel) 937 and slice 1
                // (completed) 936; selecting slice 3 (live) starts nothing.
                if(h.getX()==0.0)
                {
                    startActivity(new Intent(getContext(), Lorry_owner_after_login.class));
                    Lorry_owner_after_login.go_code=96280;
                    Lorry_owner_after_login.bid_code = 935;

                }
                else if(h.getX()==2.0)

                {
                    startActivity(new Intent(getContext(), Lorry_owner_after_login.class));
                    Lorry_owner_after_login.go_code=96280;
                    // Same codes as the cancelled card, so both routes lead to the same section.
                    Lorry_owner_after_login.bid_code = 937;

                }
                else if(h.getX() == 1.0)
                {
                    startActivity(new Intent(getContext(), Lorry_owner_after_login.class));
                    Lorry_owner_after_login.go_code = 96280;
                    Lorry_owner_after_login.bid_code = 936;

                }



            }

            @Override
            public void onNothingSelected() {

            }
        });




    }
}
