/*
 * Lists vehicle types with name, capacity, image and a fare for one trip distance fixed at
 * construction. For each row getView loads the image with Picasso from a base path joined to the
 * item's image name, then prices the trip from the item's four tiered rates, so the same distance
 * costs differently per vehicle. A recycled row view is reused and its fields overwritten.
 */
package adapters;

import Names_and_codes.Names_and_Codes;

import POJO.app_init_vehicletype_list;
import POJO.vehicles;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.dranotra.customer.Custom_map_activity;
import in.dranotra.customer.R;

import java.util.List;

public class vehicle_adapter extends ArrayAdapter {
   String TAG="products_adapter";
    TextView truck_name,capaCity,truck_fare;
    double perKMrate,fare_value;
    ImageView img;
    List<Custom_map_activity> listss;
    private List<app_init_vehicletype_list> list;
    int distances;
    GarneLia.getData_From_App_Save_to_server SendData;
    private List<vehicles> lists;
    /*constructor of this adapter*/
    public vehicle_adapter(Context c, List data,int distance) {
        super(c,0,(data));this.c=c;
        list=data;
        // Stored once; every row is priced for this same distance.
        this.distances=distance;
    }
    Context c;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view=convertView;
        if(view==null){
            view=LayoutInflater.from(c).inflate(R.layout.custom_vehicle_item_layout,parent,false);
        }
        img=view.findViewById(R.id.img) ;
        truck_name =view.findViewById(R.id.truck_name);
        capaCity =view.findViewById(R.id.capaCity);
        truck_fare =view.findViewById(R.id.truck_fare);
        perKMrate=Double.valueOf(list.get(position).getfarePerKm());
        fare_value=Double.valueOf(list.get(position).getRegistration_fee());
        if(list!=null){
            truck_name.setText(list.get(position).getVehicle_type());
            Log.d(TAG, "rate_name"+list.get(position).getDiff_id());
            // The image URL is the stored base path, a slash and the item's image name.
            Picasso.get().load(Names_and_Codes.vehicle_type_stored_image_path+"/"+list.get(position).getImage()).into(img);
            // The unit is appended with no space, so capacity 10 shows "10Ton".
            capaCity.setText(list.get(position).getCapacity()+"Ton");
            // tiered fare: rate_1 up to 5 km, rate_2 for 5-20 km, rate_3 for 20-50 km, rate_4 beyond 50 km
            if(distances<=5){
            // Up to 5 km, including zero or a negative distance, the fare is rate_1 alone, not
            // multiplied by distance.
            int fare_rate=list.get(position).getRate_1();
            truck_fare.setText("\u20B9 "+String.valueOf(fare_rate));
            }
            else if(distances>5&&distances<=20){
                // Example: 12 km with rate_1 100 and rate_2 10 gives 100 + 10 x 7 = 170.
                int fare_rate=(list.get(position).getRate_1().intValue())+(list.get(position).getRate_2().intValue()*(distances-5));
                truck_fare.setText("\u20B9 "+String.valueOf(fare_rate));
            }
            else if(distances>20&&distances<=50){
                // Adds the full 15 km of the second tier and the excess over 20: 30 km with rates
                // 100, 10, 8 gives 100 + 150 + 80 = 330.
                int fare_rate=(list.get(position).getRate_1().intValue())+(list.get(position).getRate_2().intValue()*15)+
                        (list.get(position).getRate_3().intValue()*(distances-20));
                truck_fare.setText("\u20B9 "+String.valueOf(fare_rate));
                Log.d(TAG, "rate_name"+fare_rate);
            }
            else if(distances>50){
                // Adds 15 km of the second tier, 30 km of the third and the excess over 50: 60 km
                // with rates 100, 10, 8, 5 gives 100 + 150 + 240 + 50 = 540.
                int fare_rate=(list.get(position).getRate_1().intValue())+(list.get(position).getRate_2().intValue()*15)+(list.get(position).getRate_3().intValue()*30)+
                        (distances-50)*(list.get(position).getRate_4().intValue());
                truck_fare.setText("\u20B9 "+String.valueOf(fare_rate));

            }
        }

        return view;
    }

}
