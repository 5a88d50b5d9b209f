/*
 * A spinner adapter that shows each country as a flag image, dialing code and name, with the same
 * row layout for the closed spinner and its drop-down list. Both view callbacks delegate to
 * getCustomView. That method reuses a recycled row when one is given and fills its three child
 * views from the CountryData at that position.
 */
package com.talrilix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.CountryData;

import java.util.List;

public class CountrySpinnerAdapter extends ArrayAdapter<CountryData> {
    private Context context;
    private List<CountryData> countries;

    public CountrySpinnerAdapter(Context context, int textViewResourceId, List<CountryData> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.countries = objects;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view; attachToRoot is false because
        // the spinner attaches the returned view itself.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.spinner_country_item, parent, false);
        }

        // Reads from the list given to the constructor, the same one passed to ArrayAdapter, so
        // position must be below its size.
        CountryData country = countries.get(position);

        ImageView flagImage = (ImageView) convertView.findViewById(R.id.flagImage);
        TextView ddiText = (TextView) convertView.findViewById(R.id.ddiText);
        TextView nameText = (TextView) convertView.findViewById(R.id.nameText);

        flagImage.setImageResource(country.getFlagDrawableId());
        ddiText.setText(country.getDdi());
        nameText.setText(country.getName());

        return convertView;
    }
}
