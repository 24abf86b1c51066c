/*
 * Builds a dashboard screen that inflates its layout and fills a pie chart with three fixed
 * monthly entries, drawn as percentage slices around a hole, with a one-second entry animation.
 * Nothing is fetched, and the values are set once in onCreateView.
 */
package Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import in.dranotra.customer.R;

import java.util.ArrayList;
import java.util.List;

public class Dashboard_company  extends Fragment {
    View fragment_view;
    PieChart pieChart;

    @Nullable
    @Override

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_dashboard_company, container, false);



        pieChart = fragment_view.findViewById(R.id.pie);

        // Each slice shows its share of the total. The values 50, 30 and 50 sum to 130, so Jan and
        // Mar each read about 38.5% and Feb about 23.1%.
        pieChart.setUsePercentValues(true);


        Description description = new Description();
        description.setText("Reports");



        pieChart.setDescription(description);

        pieChart.setHoleRadius(50f);

        pieChart.setTransparentCircleRadius(25f);


        List<PieEntry> pieEntryList = new ArrayList<>();
        pieEntryList.add(new PieEntry(50f, "Jan"));
        pieEntryList.add(new PieEntry(30f, "Feb"));
        pieEntryList.add(new PieEntry(50f, "Mar"));

        PieDataSet set = new PieDataSet(pieEntryList,"MONTHS");

        PieData data = new PieData(set);
        pieChart.setData(data);

        // The colours are applied after setData and still take effect, because the chart holds
        // this same set object and draws it later.
        set.setColors(ColorTemplate.VORDIPLOM_COLORS);

        pieChart.animateXY(1000,1000);


        return fragment_view;

    }
}
