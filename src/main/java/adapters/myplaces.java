/*
 * Shows place search results as a list of names and narrows them as the user types. The
 * constructor copies the incoming list into Full_list, so every search runs against the items
 * present at construction, while list, the reference handed to the superclass, is cleared and
 * refilled with each result. getView writes one TextView per row; codex is static, so setting it
 * switches every instance at once.
 */
package adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import in.dranotra.customer.R;

import java.util.ArrayList;
import java.util.List;

import updated_pojo.search_list_items;

// codex == 70 shows the country instead of the city for every row
public class myplaces extends ArrayAdapter {
   String TAG="products_adapter";
    TextView city,country,landmark;
    public static int codex=-18;
    ImageView img;
    private List<search_list_items> list;
    Context c;
    // maintain another list for full_data to fetch data from and populate into list
    private List<search_list_items> Full_list;
/*constructor of this adapter*/
public myplaces(Context c, List data) {
        super(c,0,(data));this.c=c;
        list=data;
        // Snapshot taken once; later changes made through list, including filtering, do not reach
        // Full_list.
        Full_list=new ArrayList<>(list); }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
          View view=convertView;
          if(view==null){
           view=LayoutInflater.from(c).inflate(R.layout.custom_places_item,parent,false);
       }
        city=view.findViewById(R.id.city);
       if(list!=null){
           if(codex==70){
               city.setText(String.valueOf(list.get(position).getCountry()));
           }
           else
               city.setText(String.valueOf(list.get(position).getCity()));
       }
        return view;
    }

    @Override
    public Filter getFilter() {
          return new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<search_list_items> filtereted_places=new ArrayList<>();
            // A null or empty query restores every original item.
            if(constraint==null||constraint.length()==0){
                filtereted_places.addAll(Full_list);
            }
            else{
                // Case-insensitive: the city must start with the query while country or landmark
                // need only contain it, so "del" matches a city "Delhi" and a landmark "Model
                // Town" alike.
                String pattern=constraint.toString().trim().toLowerCase();
                for (search_list_items items:Full_list){
                     // A null city, country or landmark makes toLowerCase throw
                     // NullPointerException during filtering.
                     if(items.getCity().toLowerCase().startsWith(pattern)||items.getCountry().toLowerCase().contains(pattern)||items.getLandmark().toLowerCase().contains(pattern)){
                      filtereted_places.add(items);
                     }
                }
            }
            FilterResults filterResults=new FilterResults();
            filterResults.values=filtereted_places;
            return  filterResults;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if(Full_list!=null){
                try{
                    // list is cleared and refilled in place rather than replaced, because the
                    // superclass was built on this same reference; notifyDataSetChanged then
                    // redraws the visible rows.
                    list.clear();
                    list.addAll((List)results.values);
                    notifyDataSetChanged();
                }catch (Exception e){
                e.printStackTrace();
                }
            }
            else{
                Log.d(TAG, "publishResults: null list ");
            }
        }
    };
    }
}
