package garvidor.company.agaahimaali.Project.Login_Activation_Register.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.Locale;

/**
 * Entries of R.array.CountryCodes have the form "98,IR": dialing code, then the ISO country.
 */
public class CountriesListAdapter extends ArrayAdapter<String> {

    public CountriesListAdapter(Context context, String[] countryCodes) {
        super(context, android.R.layout.simple_spinner_item, countryCodes);
    }

    public int getPositionForDeviceCountry() {
        String country = Locale.getDefault().getCountry();
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).split(",")[1].equalsIgnoreCase(country)) {
                return i;
            }
        }
        return -1;
    }

    public String getCountryCode(int position) {
        return getItem(position).split(",")[0];
    }
}
