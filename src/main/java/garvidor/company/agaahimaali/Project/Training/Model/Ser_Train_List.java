package garvidor.company.agaahimaali.Project.Training.Model;

import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;

// Reply of getAllTrain: every training (uuid, title, image_path).
public class Ser_Train_List {

    private List<Obj_Data> data;

    public List<Obj_Data> getData() {
        return data;
    }

    public void setData(List<Obj_Data> data) {
        this.data = data;
    }
}
