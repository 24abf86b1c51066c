/*
 * Adapts a list of vehicles to rows of the list_of_vehicles_adapter layout, one row per vehicle,
 * filling two text views.
 */
package Talsafen;

import POJO.vehicles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.dranotra.customer.R;

import java.util.List;

/**
 * One vehicle a row: manufacturer, chassis number, capacity and colour.
 */
public class list_of_vehicles_adapter extends ArrayAdapter<vehicles> {

    Context c;
    private List<vehicles> list;

    public list_of_vehicles_adapter(Context context, List<vehicles> list) {
        // Resource id 0 is never used for inflation, because getView is overridden.
        super(context, 0, list);
        this.c = context;
        this.list = list;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it is. Both texts are overwritten below, so no stale vehicle
        // remains. A null field prints as the word null.
        if (view == null) {
            view = LayoutInflater.from(c).inflate(R.layout.list_of_vehicles_adapter, viewGroup, false);
        }
        vehicles v = list.get(i);
        ((TextView) view.findViewById(R.id.v_name)).setText(v.getManufacturer() + "  " + v.getChassis_no());
        ((TextView) view.findViewById(R.id.v_details)).setText(v.getCapacity() + "  " + v.getColor());
        return view;
    }
}
