/*
 * Shows "dialing code, country" strings in a platform spinner, relabelling both the closed view
 * and each dropdown row after super inflates them. getPositionForDeviceCountry finds the entry
 * whose country matches the device locale, and getCountryCode returns the dialing part of an
 * entry. Every entry must contain a comma, or index 1 of the split throws.
 */
package garvidor.company.agaahimaali.Project.Login_Activation_Register.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Locale;

/**
 * Entries of R.array.CountryCodes have the form "98,IR": dialing code, then the ISO country. Each
 * shows as the country's name and its code.
 */
public class CountriesListAdapter extends ArrayAdapter<String> {

    public CountriesListAdapter(Context context, String[] countryCodes) {
        super(context, android.R.layout.simple_spinner_item, countryCodes);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(super.getDropDownView(position, convertView, parent), position);
    }

    private View label(View view, int position) {
        // For "98,IR" the split gives ["98","IR"], so the row reads the locale's display name for
        // IR followed by " (+98)", in the device language.
        String[] entry = getItem(position).split(",");
        ((TextView) view).setText(new Locale("", entry[1]).getDisplayCountry() + " (+" + entry[0] + ")");
        return view;
    }

    public int getPositionForDeviceCountry() {
        // Empty when the default locale has no country; then no entry matches and the method
        // returns -1, which callers must handle before selecting a position.
        String country = Locale.getDefault().getCountry();
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).split(",")[1].equalsIgnoreCase(country)) {
                return i;
            }
        }
        return -1;
    }

    public String getCountryCode(int position) {
        // For "98,IR" this returns "98", without the plus sign.
        return getItem(position).split(",")[0];
    }
}
