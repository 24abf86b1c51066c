/*
 * RecyclerView adapter over a list of goods names that reports taps to its owner through
 * OnColorClickListener. onCreateViewHolder inflates a row and hands the listener to a ViewHolder,
 * which registers itself as the row's click handler and forwards the tapped row's adapter
 * position. Binding reads the item only to log it; the row's views are not changed here.
 */
package adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.dranotra.customer.R;

import java.util.List;

public class recycler_goods_adapter extends RecyclerView.Adapter<recycler_goods_adapter.ViewHolder> {
   String TAG="recycler_vehicle_adapter";
    ImageView img;
   TextView  truck_name;
    Context context;
    private OnColorClickListener mOncolor_listener;
    private List<String> list;
 public recycler_goods_adapter(Context c, List data, OnColorClickListener onColorClickListener) {
      context=c;
      list=data;
      this.mOncolor_listener=onColorClickListener;
    }

    /**
     * Implemented by the owner; receives the adapter position of the tapped row.
     */
    public interface OnColorClickListener{
        void  ongoods_click_listener(int position);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
     View v= LayoutInflater.from(context).inflate(R.layout.custom_goods_item_layout,parent,false);
        return new ViewHolder(v,mOncolor_listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(list!=null) {
            String goods=list.get(position);
            Log.d(TAG, "color view position getting: "+goods);
        }
        else{
            // With a null list a toast is shown in place of binding.
            Toast.makeText(context, "list is null in adapter", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    //we are creating an inner class
    public  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnColorClickListener onColorClickListener;
        public ViewHolder(View itemView,OnColorClickListener coloronclicklistener) {
            super(itemView);
            // The inner class writes the adapter's img and truck_name fields, so they hold the
            // views of whichever holder was created last.
            img=itemView.findViewById(R.id.img);
            truck_name=itemView.findViewById(R.id.truck_name);
            onColorClickListener=coloronclicklistener;
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
              // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row was removed or
              // not yet laid out, and the callback then receives -1.
              onColorClickListener.ongoods_click_listener(getAdapterPosition());
        }
    }
}
