/*
 * Shows a customer's bid summary. On creation it reads the saved UID from the login preferences
 * and, if one is present, fetches that user's quotes through Retrofit; swipe-to-refresh repeats
 * the same request. Each reply with a nonzero status code replaces mylist, count_sectors tallies
 * the bid statuses into the counter fields, and set_upchart then draws the accept, live and
 * fixed-bid counts as a pie chart, so those two calls must run in that order. A non-cancelable
 * loader held in mydialog is shown before each request and dismissed by its callbacks. Cards and
 * chart slices launch other activities.
 */
package Fragment_customer;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import in.dranotra.customer.Affiliates_activity;
import in.dranotra.customer.Custom_map_activity;
import in.dranotra.customer.Customer_after_login;
import in.dranotra.customer.NewWallet;
import in.dranotra.customer.R;
import in.dranotra.customer.ToastAnim;
import in.dranotra.customer.secondNew_TabActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class dashboard_customer extends Fragment {
    TextView mid_part_chart;
    AlertDialog mydialog;
    CardView cancelled_bids_card, expired_bids_card , fixed_bids_frag;
    PieChart pieChart;
    View fragment_view;
    SwipeRefreshLayout swipeRefresh;
    CardView book_truck_card;
    CardView wallet_card;
    CardView bookings_card;
    CardView affiliates_card;
    View view;
    String TAG ="dashboard customer";
    String from_shared_pref_UID;
    SharedPreferences sharedPreferences;
    getData_From_App_Save_to_server SendData;
    Call<ServerResponse> myCall;
    /**
     * Latest quote list from the server, replaced on each successful reply whose status code is
     * nonzero, and read only by count_sectors.
     */
    List<RegisteredUser> mylist;
    List<PieEntry> pie_entries;
    /**
     * Per-status tallies, rewritten by count_sectors and read by set_upchart and the centre label;
     * completed, expire and cancel are counted but not drawn in the chart.
     */
    int completed = 0;
    int accept = 0;
    int expire = 0;
    int cancel = 0;
    int live = 0;
    int fixedbid = 0;
    String kid,UID;
    CardView return_exchange;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_dashboard_customer, container, false);

        //------------------------getting a uid from shared preferences to get users quote list...-----------------//

        // ---------------------getting saved uid---------------------//
        sharedPreferences = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        // Falls back to Names_and_Codes.DEFAULT_UID when no UID has been saved under the login
        // credentials.
        from_shared_pref_UID = sharedPreferences.getString("UID", Names_and_Codes.DEFAULT_UID);
        // The fetch starts only when the saved value differs from the literal "default uid";
        // otherwise only a toast is shown and UID is not assigned here.
        if (!"default uid".equals(from_shared_pref_UID)) {
            UID=from_shared_pref_UID;
            Log.d(TAG, "before UID: " + UID);
            //fetch all quotes of this user
            getAll_products(UID);
        }
        else {
            Toast.makeText(getContext(), "Empty uid on shared pref my quote.java" + from_shared_pref_UID, Toast.LENGTH_SHORT).show();
        }
        book_truck_card = fragment_view.findViewById(R.id.accounts);
        wallet_card = fragment_view.findViewById(R.id.billing);
        bookings_card = fragment_view.findViewById(R.id.control_panel);
        affiliates_card = fragment_view.findViewById(R.id.return_exchange);
        mid_part_chart= fragment_view.findViewById(R.id.mid_part_chart);
        cancelled_bids_card=fragment_view.findViewById(R.id.ret);
        expired_bids_card=fragment_view.findViewById(R.id.exp);
        fixed_bids_frag=fragment_view.findViewById(R.id.fixed_bids_frag);

        swipeRefresh = fragment_view.findViewById(R.id.swipeRefresh);
        // Refresh repeats the request made by getAll_products, using the UID captured at creation
        // and its own copy of the same callbacks.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                sharedPreferences = getActivity().getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
                loadDialog();
                Log.d(TAG, "UID: "+UID);
                //initialise all crucial components
                //create a retrofit instance
                SendData= retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
                // The first argument is always an empty string, so the user is selected by UID
                // alone.
                myCall = SendData.fetch_single_user_quote_from_market_place("",UID);
                //add my call to queue
                myCall.enqueue(new Callback<ServerResponse>() {
                    @Override
                    public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                        // Replies can arrive after the fragment has detached; with no context the
                        // callback returns before touching toasts, the chart or the dialog.
                        if (getContext() == null) return;
                        if(response.isSuccessful()){

                            // A zero status code means the server returned no quotes for this
                            // user; any other code carries the list to count.
                            if(response.body().getStatuscode()!=0){
                                mylist=response.body().getRegisteredUsers();
                                //lets count sectors

                                count_sectors();
                                //set a pie chart
                                set_upchart();

                            }
                            else{
                                Toast.makeText(getContext(), "No data to show" , Toast.LENGTH_SHORT).show();
                                //show them no data

                            }
                        }
                        else{
                            //check in log if not successfull
                            Log.d(TAG, "onResponse: is not success full");
                        }
                        // Reached after both successful and unsuccessful HTTP replies, so the
                        // loader closes in either case.
                        mydialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<ServerResponse> call, Throwable throwable) {
                        if (getContext() == null) return;

                        ToastAnim.makeText(getContext(), "Network Error Check internet!!" , Toast.LENGTH_LONG,R.raw.error, R.drawable.fail_shape).show();
                        throwable.printStackTrace();

                        mydialog.dismiss();
                    }
                });


                // Clears the pull indicator right after enqueueing, without waiting for the reply;
                // the loader dialog stands in for progress meanwhile.
                swipeRefresh.setRefreshing(false);
            }
        });

        book_truck_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), Custom_map_activity.class);
                startActivity(intent);
            }
        });
        wallet_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), NewWallet.class);
                startActivity(intent);
            }
        });
        bookings_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), secondNew_TabActivity.class);
                startActivity(intent);
            }
        });
        affiliates_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), Affiliates_activity.class);
                startActivity(intent);
            }
        });



        pieChart=fragment_view.findViewById(R.id.pie);

        // The intent carries no extras, so these cards hand their codes to Customer_after_login
        // through its static fields; the cancelled, expired and fixed-bid cards differ only in
        // bid_code (761, 762, 767).
        cancelled_bids_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),Customer_after_login.class);
                startActivity(intent);
                Customer_after_login.go_code=634520;
                Customer_after_login.bid_code=761;
            }
        });
        expired_bids_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),Customer_after_login.class);
                startActivity(intent);
                Customer_after_login.go_code=634520;
                Customer_after_login.bid_code=762;
            }
        });
        fixed_bids_frag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),Customer_after_login.class);
                startActivity(intent);
                Customer_after_login.go_code=634520;
                Customer_after_login.bid_code=767;

            }
        });


        return fragment_view;
    }


    /**
     * Shows the loader, then enqueues the quote request for uid; a reply with a nonzero status
     * code is counted and charted, and the loader is dismissed on every outcome unless the
     * fragment has lost its context. Because enqueue is asynchronous, the method returns true at
     * once, before any reply.
     */
    private boolean getAll_products(String uid) {
        //show loading lay out when fetching all products
        loadDialog();
        Log.d(TAG, "UID: "+UID);
        //add the uid to query
        //initialise all crucial components
        //create a retrofit instance
        SendData= retrofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall = SendData.fetch_single_user_quote_from_market_place("",uid);
        //add my call to queue
        myCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (getContext() == null) return;
                if(response.isSuccessful()){

                    if(response.body().getStatuscode()!=0){
                        mylist=response.body().getRegisteredUsers();

                        //get a value count starts
                        count_sectors();
                        set_upchart();

                    }
                    else{
                        Toast.makeText(getContext(), "No data to show" , Toast.LENGTH_SHORT).show();
                        //show them no data


                    }
                }
                else{
                    //check in log if not successfull
                    Log.d(TAG, "onResponse: is not success full");
                }
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable throwable) {
                if (getContext() == null) return;

                ToastAnim.makeText(getContext(), "Network Error Check internet!!" , Toast.LENGTH_LONG,R.raw.error, R.drawable.fail_shape).show();
                throwable.printStackTrace();
                mydialog.dismiss();
            }
        });
        return true;
    }

    /**
     * A new dialog is built on each call and replaces mydialog, once the one still up is closed.
     * The callbacks therefore dismiss whichever dialog was shown last.
     */
    private void loadDialog() {
        if (mydialog != null) mydialog.dismiss();
        final AlertDialog.Builder a_builder=new AlertDialog.Builder(this.getContext());
        LayoutInflater inflater = getLayoutInflater();
        view= inflater.inflate(R.layout.dialog_loader_network_operations, null);
        a_builder.setView(view);
        mydialog=a_builder.create();
        // Anchors the loader at the bottom-left corner of the window with zero offset.
        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position
        // Back press cannot close it, so only the request callbacks or the next loadDialog call
        // dismiss it.
        mydialog.setCancelable(false);
        mydialog.show();
    }

    /**
     * Maps each quote's bid status to a counter: 1 accept, 2 expire, 3 cancel, 4 completed, 0
     * live, 6 fixedbid; any other status is only logged. For statuses [0, 6, 1, 5] it yields live
     * 1, fixedbid 1 and accept 1, and the 5 is skipped.
     */
    private void count_sectors() {
        Log.d(TAG, "count_sectors: ");
        //start counting afresh on every load
        completed = 0;
        accept = 0;
        expire = 0;
        cancel = 0;
        live = 0;
        fixedbid = 0;
        for(int i=0;i<mylist.size();i++){

            if(mylist.get(i).getBid_status()==1)
                accept++;
            else  if(mylist.get(i).getBid_status()==2)
                expire++;
            else if (mylist.get(i).getBid_status()==3)
                cancel++;
            else if(mylist.get(i).getBid_status()==4)
                completed++;
            else  if(mylist.get(i).getBid_status()==0)
                live++;
            else if(mylist.get(i).getBid_status()==6)
                fixedbid++;
            else
                Log.d(TAG, "count_sectors: counted sectors is none");



        }
        // The centre label shows live plus fixed bids; in the example above it reads 2.
        mid_part_chart.setText(String.valueOf(live + fixedbid));
        mid_part_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        Log.d(TAG, "count_sectors: acc:"+accept+"exp:"+expire+"canc"+cancel+"complet"+completed+"live:"+live);

    }

    /**
     * Builds a three-slice pie from accept, live and fixedbid in that order, so slice indexes 0, 1
     * and 2 match those counts; it must run after count_sectors. With percent values on, counts 2,
     * 1 and 1 become 50%, 25% and 25% of the circle.
     */
    void set_upchart(){

        pieChart.setUsePercentValues(true);


        Description description=new Description();
        description.setText("Reports");
        description.setTextColor(Color.WHITE);
        pieChart.setDescription(description);

        pieChart.setHoleRadius(50f);
        pieChart.setTransparentCircleRadius(25f);


        pie_entries=new ArrayList<>();
        // Each slice label is its raw count as text, not its percentage.
        pie_entries.add(new PieEntry(accept,""+accept));
        pie_entries.add(new PieEntry(live,""+live));
        pie_entries.add(new PieEntry(fixedbid,""+fixedbid));

        PieDataSet pieDataSet=new PieDataSet(pie_entries,"");
        PieData data=new PieData(pieDataSet);

        Log.d(TAG, "set_upchart: "+pieDataSet.getValueLineColor());
        pieChart.setData(data);
        final int myColors[] = {
                Color.rgb(79, 129, 189),
                Color.rgb(0, 100, 0),
                Color.rgb(200, 0, 0)
        };

        // Colors apply by slice index, giving accept blue, live green and fixed bid red; the loop
        // copies all three entries of myColors.
        final ArrayList<Integer> colors = new ArrayList<>();
        final int start = 0, end = 3;
        for (int i = start; i < end; i++) {
            colors.add(myColors[i]);
        }
        pieDataSet.setColors(colors);

        pieChart.animateXY(1000,1000);
        pieChart.setRotationEnabled(false);
        // A value text size of 0 hides the percentage values, leaving only the white count labels
        // visible.
        data.setValueTextSize(0);
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(20);
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                Log.d(TAG, "onValueSelected contnt: "+h.getX());
                // The highlight x is the slice index. Accept opens secondNew_TabActivity, and live
                // or fixed bid slices open it too.
                if(h.getX()==0){

                    startActivity(new Intent(getContext(), secondNew_TabActivity.class));

                }
                else if (h.getX()==2) {

                    startActivity(new Intent(getContext(), secondNew_TabActivity.class));

                }
                else if (h.getX()==1) {

                        startActivity(new Intent(getContext(), secondNew_TabActivity.class));

                }

            }

            @Override
            public void onNothingSelected() {

            }
        });



    }
}
