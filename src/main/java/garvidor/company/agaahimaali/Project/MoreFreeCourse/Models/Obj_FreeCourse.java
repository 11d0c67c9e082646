package garvidor.company.agaahimaali.Project.MoreFreeCourse.Models;

import java.util.ArrayList;
import java.util.List;

import garvidor.company.agaahimaali.Project.Main.Model.Obj_FreeProduct;

public class Obj_FreeCourse {

    private String uuid;
    private String title;
    /** Filled by the screen after the course list; empty until then, as the adapter reads its size. */
    private List<Obj_FreeProduct> listFiles = new ArrayList<>();

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public List<Obj_FreeProduct> getListFiles() {
        return listFiles;
    }

    public void setListFiles(List<Obj_FreeProduct> listFiles) {
        this.listFiles = listFiles;
    }
}
