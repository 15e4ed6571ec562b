// Replacement for the citypicker library: lists the cities of DBManager by pinyin and returns the
// one tapped as "picked_city" (name) and "picked_city_id" (region id). Started with "placeismust"
// true, it cannot be left by back without a pick.
package com.zaaach.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaaach.citypicker.db.DBManager;
import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.List;

public class CityPickerActivity extends Activity {
    private boolean placeIsMust;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        placeIsMust = getIntent().getBooleanExtra("placeismust", false);
        final List<City> cities = new DBManager(this).getAllCities();
        List<String> names = new ArrayList<>();
        for (City city : cities) names.add(city.getName());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择城市");
        title.setTextSize(18);
        title.setPadding(32, 32, 32, 32);
        root.addView(title);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = cities.get(position);
                Intent data = new Intent();
                data.putExtra("picked_city", city.getName());
                data.putExtra("picked_city_id", city.getCitysortregion());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        if (placeIsMust) {
            Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }
}
