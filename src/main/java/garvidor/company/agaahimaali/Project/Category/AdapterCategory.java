/*
 * Adapts a list of Obj_Category items to a spinner, showing each item's title in the closed field
 * and in the drop-down alike.
 */
package garvidor.company.agaahimaali.Project.Category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Ser_Category;

/**
 * The ticket categories of the spinner: each row shows a category's title in the given layout.
 */
public class AdapterCategory extends ArrayAdapter<Ser_Category.Obj_Category> {
    private final int resource;

    public AdapterCategory(Context context, int resource, List<Ser_Category.Obj_Category> data) {
        super(context, resource, data);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both row kinds share bind, so the chosen item looks the same as its drop-down row.
        return bind(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent);
    }

    /**
     * Reuses convertView when given, else inflates the layout from resource. Either way the root
     * is cast to TextView, so that layout's root must be a TextView.
     */
    private View bind(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false));
        row.setText(getItem(position).getTitle());
        return row;
    }
}
