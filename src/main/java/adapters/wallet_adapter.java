/*
 * Lists wallet entries, writing only each entry's amount into one TextView per row; a recycled row
 * view is reused and its text overwritten.
 */
package adapters;

import POJO.wallet_reponse_items;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.dranotra.customer.R;

import java.util.List;

public class wallet_adapter extends ArrayAdapter {

    String TAG="wallet adapter";
    private List<wallet_reponse_items> list;
    TextView wal;
    Context c;
    public wallet_adapter(Context c, List data) {
        super(c,0,(data));this.c=c;
        list=data;
}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

          View view=convertView;
          if(view==null){

           view=LayoutInflater.from(c).inflate(R.layout.custom_wallet_item_layout,parent,false);
       }
        wal=view.findViewById(R.id.wallet_amt);
       if(list!=null){
           // getAmt goes straight to setText; with a null list nothing is written and a recycled
           // row keeps its old text.
           wal.setText(list.get(position).getAmt());
           Log.d(TAG, "getView: wallet money amt:"+list.get(position).getAmt());
       }
        return view;
    }

}
