package garvidor.company.agaahimaali.Project.Course.Model;

public class Obj_File {

    private String id;
    private String name;
    private String time;
    private String size;
    private String token;
    private String img;
    private int type;
    private int is_free;
    private int status;
    private int statusPlay;
    private String id_course;
    private String name_course;
    private String course_img;
    private String id_train;
    private String name_train;
    private String img_train;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getSize() {
        return size;
    }

    public String getToken() {
        return token;
    }

    public String getImg() {
        return img;
    }

    public int getType() {
        return type;
    }

    public int getIs_free() {
        return is_free;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatusPlay() {
        return statusPlay;
    }

    public void setStatusPlay(int statusPlay) {
        this.statusPlay = statusPlay;
    }

    public String getId_course() {
        return id_course;
    }

    public void setId_course(String id_course) {
        this.id_course = id_course;
    }

    public String getName_course() {
        return name_course;
    }

    public void setName_course(String name_course) {
        this.name_course = name_course;
    }

    public String getCourse_img() {
        return course_img;
    }

    public void setCourse_img(String course_img) {
        this.course_img = course_img;
    }

    public String getId_train() {
        return id_train;
    }

    public void setId_train(String id_train) {
        this.id_train = id_train;
    }

    public String getName_train() {
        return name_train;
    }

    public void setName_train(String name_train) {
        this.name_train = name_train;
    }

    public String getImg_train() {
        return img_train;
    }

    public void setImg_train(String img_train) {
        this.img_train = img_train;
    }
}
