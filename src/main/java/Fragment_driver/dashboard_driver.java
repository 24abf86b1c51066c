/*
 * A fragment that shows a driver dashboard of four cards, each of which opens another activity
 * when tapped. Nothing is loaded or stored here. The fragment inflates the layout, binds each card
 * once, attaches a click listener to it and returns the view.
 */
package Fragment_driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import in.dranotra.customer.Custom_map_activity;
import in.dranotra.customer.Lorry_owner_after_login;
import in.dranotra.customer.R;
import in.dranotra.customer.market_place_activity;

public class dashboard_driver extends Fragment {
    View fragment_view;
    CardView accounts, billing,control_panel,return_exchange;

    /**
     * Android recreates fragments through a public no-argument constructor, so any state must come
     * from arguments rather than from constructor parameters.
     */
    public dashboard_driver() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The attachToRoot argument is false because the fragment manager adds the returned view
        // to container itself.
        fragment_view= inflater.inflate(R.layout.fragment_dashboard_driver, container, false);

        accounts=fragment_view.findViewById(R.id.accounts);
        billing=fragment_view.findViewById(R.id.billing);
        control_panel=fragment_view.findViewById(R.id.control_panel);
        return_exchange=fragment_view.findViewById(R.id.return_exchange);




        // Each listener builds an explicit Intent from getContext(), so a tap only works while the
        // fragment is attached.
        accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), Custom_map_activity.class));
            }
        });
        billing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), market_place_activity.class));
            }
        });
        // Control_panel and return_exchange both start Lorry_owner_after_login, so the two cards
        // lead to the same screen.
        control_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), Lorry_owner_after_login.class));
            }
        });


        return_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), Lorry_owner_after_login.class));
            }
        });



        return fragment_view;
    }
}
