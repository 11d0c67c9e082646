package garvidor.company.agaahimaali.Project.Course.Model;

import java.util.List;

/** A course with the files and folders of one level (get_files) or all its files (get_allfile). */
public class Ser_Products_Detail {

    private String uuid;
    private String title;
    private String image;
    private String price;
    private int introduce_status;
    private int introduce_count;
    private String train_uuid;
    private String train_title;
    private String train_image;
    private List<Obj_File> files;

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public int getIntroduce_status() {
        return introduce_status;
    }

    public int getIntroduce_count() {
        return introduce_count;
    }

    public String getTrain_uuid() {
        return train_uuid;
    }

    public String getTrain_title() {
        return train_title;
    }

    public String getTrain_image() {
        return train_image;
    }

    public List<Obj_File> getFiles() {
        return files;
    }
}
