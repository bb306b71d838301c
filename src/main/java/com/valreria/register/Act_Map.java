package com.valreria.register;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.wp.R;

import java.util.List;
import java.util.Locale;

/**
 * Picks a location for a map field: opens at the extras "lat" and "lng" and returns result code 2
 * with the chosen "lat", "lng", its street ("name_street") and the field's "name_meta".
 */
public class Act_Map extends AppCompatActivity {
    EditText edtLat, edtLng;

    /**
     * The street of a point, or "lat , lng" when the geocoder knows none.
     */
    public static String getAddress(Context context, Double lat, Double lng) {
        try {
            // This asks for at most one result. Any failure, including a device without a geocoder
            // service, falls through to the coordinate text.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null)
                return addresses.get(0).getAddressLine(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, lat 35.7 and lng 51.4 give "35.7 , 51.4".
        return String.format("%s , %s", lat, lng);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_map);
        edtLat = findViewById(R.id.act_map_lat);
        edtLng = findViewById(R.id.act_map_lng);
        // Missing extras show as 0.0.
        edtLat.setText(String.valueOf(getIntent().getDoubleExtra("lat", 0)));
        edtLng.setText(String.valueOf(getIntent().getDoubleExtra("lng", 0)));
        findViewById(R.id.act_map_btn).setOnClickListener(v -> {
            double lat, lng;
            try {
                // trim lets surrounding spaces through. A bad value in either field marks the
                // latitude field and keeps the page open.
                lat = Double.parseDouble(edtLat.getText().toString().trim());
                lng = Double.parseDouble(edtLng.getText().toString().trim());
            } catch (NumberFormatException e) {
                edtLat.setError(getString(R.string.account_lat));
                return;
            }
            // Callers check result code 2. name_meta is passed back unchanged so the caller knows
            // which field was picked.
            setResult(2, new Intent()
                    .putExtra("name_meta", getIntent().getStringExtra("name_meta"))
                    .putExtra("name_street", getAddress(this, lat, lng))
                    .putExtra("lat", lat)
                    .putExtra("lng", lng));
            finish();
        });
    }
}
