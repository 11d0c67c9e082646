package garvidor.company.agaahimaali.Project.Main.Model;

public class Obj_FreeProduct {

    private String uuid;
    private String title;
    private String image;
    private String description;

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }
}
