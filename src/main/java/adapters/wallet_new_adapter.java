/*
 * Lists wallet transactions, one row per entry showing date, start and drop city, goods type, con
 * id, the credit or debit amount and a total, all read from wallet_reponse_items. getView reuses a
 * recycled row when given one, looks up its text views again and overwrites each of them.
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

public class wallet_new_adapter extends ArrayAdapter {

    String TAG="wallet adapter";
    private List<wallet_reponse_items> list;
    TextView wal;
    TextView dateW,toCityW,cardit_or_dabit_amountW,totalAmountW,conIdW,fromCityW,goodsTypeW;
    Context c;
    public wallet_new_adapter(Context c, List data) {
        super(c,0,(data));this.c=c;
        list=data;
}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

          View view=convertView;
          if(view==null){

           view=LayoutInflater.from(c).inflate(R.layout.custom_wallet_new_item,parent,false);
       }
        // No holder is kept, so the views are looked up again on every call.
        dateW=view.findViewById(R.id.dateW);
        toCityW=view.findViewById(R.id.toCityW);
        cardit_or_dabit_amountW=view.findViewById(R.id.cardit_or_dabit_amountW);
        totalAmountW=view.findViewById(R.id.totalAmountW);
        conIdW=view.findViewById(R.id.conIdW);
        fromCityW=view.findViewById(R.id.fromCityW);
        goodsTypeW=view.findViewById(R.id.goodsTypeW);
       // With a null list nothing is written, so a recycled row would still show its previous
       // entry's values.
       if(list!=null){
           cardit_or_dabit_amountW.setText(list.get(position).getAmt());
          goodsTypeW.setText(list.get(position).getGoods_type());
           fromCityW.setText(list.get(position).getStart_city());
           toCityW.setText(list.get(position).getDrop_city());
           // String.valueOf keeps an int id from reaching setText(int), which TextView treats as a
           // string resource id.
           conIdW.setText(String.valueOf(list.get(position).getCon_id()));
           totalAmountW.setText(list.get(position).getAmount());
           dateW.setText(list.get(position).getMoment());
           Log.d(TAG, "getView: wallet money amt:"+list.get(position).getAmt());
       }
        return view;
    }

}
