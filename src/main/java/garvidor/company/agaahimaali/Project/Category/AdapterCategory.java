package garvidor.company.agaahimaali.Project.Category;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Ser_Category;

public class AdapterCategory extends ArrayAdapter<Ser_Category.Obj_Category> {

    public AdapterCategory(Context context, int resource, List<Ser_Category.Obj_Category> data) {
        super(context, resource, data);
    }
}
