package garvidor.company.agaahimaali.Project.Training.Model;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;

// Reply of getTrainSingle: the training, whose course list holds its sections, each with its courses.
public class Ser_Train_Single {

    private Obj_Data data;

    public Obj_Data getData() {
        return data;
    }

    public void setData(Obj_Data data) {
        this.data = data;
    }
}
