// Replacement for the citypicker library: reads the city list (name, pinyin, region id, districts)
// from the asset citypicker/cities.txt and answers lookups on it.
package com.zaaach.citypicker.db;

import android.content.Context;

import com.zaaach.citypicker.model.City;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DBManager {
    private static final String FILE = "citypicker/cities.txt";
    private final Context context;
    private List<City> cities;

    public DBManager(Context context) {
        this.context = context;
    }

    /** Loads the city list from the data file. */
    public void copyDBFile() {
        List<City> list = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(FILE), "UTF-8"))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split(",");
                list.add(new City(f[0], f[1], f[2], Arrays.asList(f[3].split("\\|"))));
            }
        } catch (IOException e) {
            throw new RuntimeException("city list " + FILE + " cannot be read", e);
        }
        Collections.sort(list, new Comparator<City>() {
            @Override
            public int compare(City a, City b) {
                return a.getPinyin().compareTo(b.getPinyin());
            }
        });
        cities = list;
    }

    /** All cities, sorted by pinyin. */
    public List<City> getAllCities() {
        if (cities == null) copyDBFile();
        return cities;
    }

    /** The city of that name, or null. */
    public City locationCity(String name) {
        for (City city : getAllCities()) {
            if (city.getName().equals(name)) return city;
        }
        return null;
    }

    /** A new list of the districts of the city with that region id, or null if there is none. */
    public List<String> getPartRegion(String regionId) {
        for (City city : getAllCities()) {
            if (city.getCitysortregion().equals(regionId)) return new ArrayList<>(city.getDistricts());
        }
        return null;
    }
}
