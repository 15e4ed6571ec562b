/*
 * Drives three linked lists for choosing a province, a city and a county. selectProvince fills the
 * city list and cascades into selectCity, which fills the county list, so each higher choice
 * resets everything below it. Named defaults are matched by areaname and fall back to the first
 * entry. The OK button passes the three current selections to the listener and closes the dialog.
 */
package com.jallalor.mtb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.address.City;
import com.jallalor.mtb.address.County;
import com.jallalor.mtb.address.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区三级选择对话框。选省后列出其下的市，选市后列出其下的区县，
 * 点确定把三者交给 onCityPickedListener。
 */
public class CityPickerDialog extends Dialog {

    private List<Province> provinces;
    private ListView lvProvince, lvCity, lvCounty;
    /**
     * These hold the current choices; selectCity is null when the province has no cities, and
     * selectCounty is null when the city has no counties.
     */
    private Province selectProvince;
    private City selectCity;
    private County selectCounty;
    private onCityPickedListener listener;

    /**
     * @param provinces       省市区数据
     * @param defaultProvince 初始选中的省，null 时选第一个（市、区同理）
     */
    public CityPickerDialog(Activity activity, List<Province> provinces, Province defaultProvince,
                            City defaultCity, County defaultCounty, onCityPickedListener listener) {
        super(activity, R.style.promptDialog);
        this.provinces = provinces;
        this.listener = listener;
        setContentView(R.layout.dialog_city_picker);
        lvProvince = (ListView) findViewById(R.id.lvProvincePicker);
        lvCity = (ListView) findViewById(R.id.lvCityPicker);
        lvCounty = (ListView) findViewById(R.id.lvCountyPicker);
        Button bnCancel = (Button) findViewById(R.id.bnCancelPicker);
        Button bnOk = (Button) findViewById(R.id.bnOkPicker);

        List<String> names = new ArrayList<String>();
        for (Province province : provinces) {
            names.add(province.getAreaname());
        }
        // The province list must be filled before selectProvince checks and scrolls to a row in
        // it.
        setNames(lvProvince, names);
        // Defaults are resolved by name, and a null or unknown name picks index 0, so provinces
        // must not be empty: index 0 is read even when nothing matches.
        selectProvince(indexOf(names, defaultProvince == null ? null : defaultProvince.getAreaname()),
                defaultCity == null ? null : defaultCity.getAreaname(),
                defaultCounty == null ? null : defaultCounty.getAreaname());

        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectProvince(position, null, null);
            }
        });
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCity(position, null);
            }
        });
        lvCounty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A county tap only replaces the stored county, because there is no lower level to
                // reset.
                selectCounty = selectCity.getAreas().get(position);
            }
        });
        bnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectProvince is always set here, but selectCity and selectCounty can be null
                // when the chosen level has no children.
                if (CityPickerDialog.this.listener != null) {
                    CityPickerDialog.this.listener.onPicked(selectProvince, selectCity, selectCounty);
                }
                dismiss();
            }
        });
    }

    private void selectProvince(int position, String cityName, String countyName) {
        selectProvince = provinces.get(position);
        lvProvince.setItemChecked(position, true);
        lvProvince.setSelection(position);
        List<String> names = new ArrayList<String>();
        for (City city : selectProvince.getAreas()) {
            names.add(city.getAreaname());
        }
        setNames(lvCity, names);
        // Lower selections are cleared and the county list is emptied first, so a province with no
        // cities leaves both null and both lists empty.
        selectCity = null;
        selectCounty = null;
        setNames(lvCounty, new ArrayList<String>());
        if (names.size() != 0) {
            // User taps pass a null cityName, so tapping a province selects its first city and
            // then that city's first county.
            selectCity(indexOf(names, cityName), countyName);
        }
    }

    private void selectCity(int position, String countyName) {
        selectCity = selectProvince.getAreas().get(position);
        lvCity.setItemChecked(position, true);
        lvCity.setSelection(position);
        List<String> names = new ArrayList<String>();
        for (County county : selectCity.getAreas()) {
            names.add(county.getAreaname());
        }
        setNames(lvCounty, names);
        // This is reset before the size check, so a city with no counties yields null.
        selectCounty = null;
        if (names.size() != 0) {
            // For example, a countyName that is not found gives index 0, the first county.
            int index = indexOf(names, countyName);
            selectCounty = selectCity.getAreas().get(index);
            lvCounty.setItemChecked(index, true);
            lvCounty.setSelection(index);
        }
    }

    private void setNames(ListView listView, List<String> names) {
        // A new adapter is built on every call, which replaces the whole list contents.
        listView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.item_listview_city_picker, names));
    }

    private int indexOf(List<String> names, String name) {
        // A null name or a name missing from the list both map to the first entry; for example,
        // looking up "C" in [A, B] returns 0.
        int index = name == null ? -1 : names.indexOf(name);
        return index < 0 ? 0 : index;
    }

    public interface onCityPickedListener {
        void onPicked(Province selectProvince, City selectCity, County selectCounty);
    }
}
