package garvidor.company.agaahimaali.Project.Main.Model;

public class Obj_FreeProduct {

    private String uuid;
    private String title;
    private String image;
    private String description;
    // Only the files of a free product have these: 0 image, 1 video, 2 voice, and the file's path.
    private int type;
    private String path;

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

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
