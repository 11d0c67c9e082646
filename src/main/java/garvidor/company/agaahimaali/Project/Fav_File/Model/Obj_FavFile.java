/*
 * A mutable record of a saved note: its text, file and course references, the position the note
 * was taken at, the token that names its voice file, and type and status codes. NotePlayer reads
 * getToken to find the audio file and parses getTime to seek. NotePlayer writes is_playing, and
 * the list reads it to show the play or pause icon.
 */
package garvidor.company.agaahimaali.Project.Fav_File.Model;

public class Obj_FavFile {

    /**
     * getId() is the key DbAdapter.DELETE_FavFile removes; there is no setter, so it is set only
     * when the object is built from stored data.
     */
    private String id;
    private String id_user;
    private String content;
    private String id_file;
    /**
     * A millisecond count as a String; NotePlayer parses it with Integer.parseInt, so it must be a
     * plain decimal integer.
     */
    private String time;
    /**
     * Kept as a String next to time; no code here parses it.
     */
    private String final_time;
    /**
     * NotePlayer passes the token through Global.namefileEncrtput to get the voice file name under
     * Global.GET_DIRECTORY_FILE_voice.
     */
    private String token;
    private String name_file;
    /**
     * type is a raw int code with no meaning assigned in this class.
     */
    private int type;
    private String name_course;
    private String id_course;
    private String name_train;
    private String id_train;
    private int status;
    private String train_img;
    private String course_img;
    private String file_img;
    /**
     * 1 while NotePlayer is playing this note and 0 after it pauses, stops or finishes; it
     * defaults to 0.
     */
    private int is_playing;

    public String getId() {
        return id;
    }

    public void setId_user(String id_user) {
        this.id_user = id_user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId_file() {
        return id_file;
    }

    public void setId_file(String id_file) {
        this.id_file = id_file;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFinal_time() {
        return final_time;
    }

    public void setFinal_time(String final_time) {
        this.final_time = final_time;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName_file() {
        return name_file;
    }

    public void setName_file(String name_file) {
        this.name_file = name_file;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName_course() {
        return name_course;
    }

    public void setName_course(String name_course) {
        this.name_course = name_course;
    }

    public String getId_course() {
        return id_course;
    }

    public void setId_course(String id_course) {
        this.id_course = id_course;
    }

    public String getName_train() {
        return name_train;
    }

    public void setName_train(String name_train) {
        this.name_train = name_train;
    }

    public String getId_train() {
        return id_train;
    }

    public void setId_train(String id_train) {
        this.id_train = id_train;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTrain_img(String train_img) {
        this.train_img = train_img;
    }

    public void setCourse_img(String course_img) {
        this.course_img = course_img;
    }

    public void setFile_img(String file_img) {
        this.file_img = file_img;
    }

    public int getIs_playing() {
        return is_playing;
    }

    public void setIs_playing(int is_playing) {
        this.is_playing = is_playing;
    }
}
