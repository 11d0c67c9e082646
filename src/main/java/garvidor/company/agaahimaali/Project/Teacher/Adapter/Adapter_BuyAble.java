package garvidor.company.agaahimaali.Project.Teacher.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;

public class Adapter_BuyAble extends ArrayAdapter<Obj_Data> {

    public Adapter_BuyAble(Context context, int resource, List<Obj_Data> data) {
        super(context, resource, data);
    }
}
