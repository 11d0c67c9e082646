/*
 * Binds Obj_Data items to spinner rows by writing each item's title plus a fixed suffix into
 * tv_title, using one layout for both the closed spinner and its drop-down list.
 */
package garvidor.company.agaahimaali.Project.Teacher.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.R;

/** The question plans of the spinner: each shows its length in days. */
public class Adapter_BuyAble extends ArrayAdapter<Obj_Data> {
    /**
     * Kept because getView inflates this layout itself; the layout must contain a TextView with id
     * tv_title, or the lookup in getView returns null.
     */
    private int resource;

    public Adapter_BuyAble(Context context, int resource, List<Obj_Data> data) {
        super(context, resource, data);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the spinner offers one. The row is not attached to parent
        // here, because the caller adds it.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getItem(position).getTitle() + " روز");
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down rows share the closed view's layout and text, so an item titled "30" reads
        // the same in both places.
        return getView(position, convertView, parent);
    }
}
