/*
 * Holds one row of a message-like list as plain fields. It is built from the nested User, File and
 * Answer types of Obj_Data, so both models share those shapes. The int type tells the kinds of row
 * apart, and replies nests further rows of the same class under a post. Nothing here checks or
 * derives a value: every getter returns its field as stored.
 */
package garvidor.company.agaahimaali.BaseModels;

import java.util.List;

// A message, comment, question or date row (type == TYPE_MESSAGE.DATE.ordinal()) of a list.
public class Obj_Message {

    private String uuid;
    /**
     * Holds an enum ordinal, so its meaning follows the declaration order of that enum; reordering
     * the constants changes what stored values mean.
     */
    private int type;
    private String title;
    private String summary;
    private String description;
    /**
     * Date, time and created_at are three separate strings, and nothing here keeps them consistent
     * with each other.
     */
    private String date;
    private String time;
    private String created_at;
    private int status;
    private int public_msg;
    private int status_play;
    private Obj_Data.User user;
    /**
     * The sender and the answering admin use the same User type, so a row may carry either one or
     * both.
     */
    private Obj_Data.User admin;
    private Obj_Data.File file;
    private Obj_Data.Answer answer;
    /**
     * Null until set, and getReplies returns this list itself rather than a copy.
     */
    private List<Obj_Message> replies;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPublic_msg() {
        return public_msg;
    }

    public void setPublic_msg(int public_msg) {
        this.public_msg = public_msg;
    }

    public int getStatus_play() {
        return status_play;
    }

    public void setStatus_play(int status_play) {
        this.status_play = status_play;
    }

    public Obj_Data.User getUser() {
        return user;
    }

    public void setUser(Obj_Data.User user) {
        this.user = user;
    }

    public Obj_Data.User getAdmin() {
        return admin;
    }

    public void setAdmin(Obj_Data.User admin) {
        this.admin = admin;
    }

    public Obj_Data.File getFile() {
        return file;
    }

    public void setFile(Obj_Data.File file) {
        this.file = file;
    }

    public Obj_Data.Answer getAnswer() {
        return answer;
    }

    public void setAnswer(Obj_Data.Answer answer) {
        this.answer = answer;
    }

    // The replies of a discussion post, in the order they were sent.
    public List<Obj_Message> getReplies() {
        return replies;
    }

    public void setReplies(List<Obj_Message> replies) {
        this.replies = replies;
    }
}
