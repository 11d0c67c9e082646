/*
 * Holds one item of a server reply as plain fields with getters and setters. It also nests three
 * types that Obj_Message shares: User (uuid, full name, image), File (a path with a media type)
 * and Answer (a reply text with its admin and file). An item can carry child items of its own type
 * in course, so one class describes both a list entry and the entries nested under it. The two
 * transient fields are screen state kept next to the data: whether the row is expanded and which
 * arrow icon to show for it.
 */
package garvidor.company.agaahimaali.BaseModels;

import java.util.List;

import garvidor.company.agaahimaali.R;

// A list item of many replies: trainings and courses, ticket titles, questions, plans.
public class Obj_Data {

    private String uuid;
    private String title;
    private String description;
    private String image_path;
    private int audio_course;
    /**
     * Both prices are kept as text, so anything that compares or adds them has to parse them
     * first.
     */
    private String price;
    private String discount_price;
    /**
     * Child items use this same class, so a reply can nest to any depth. The field stays null
     * until something sets it, and getCourse hands out this very list, so changing the returned
     * list changes the item.
     */
    private List<Obj_Data> course;
    private int message_count;
    private String date;
    private String category;
    private User user;
    private Answer answer;
    // Row state of an expandable list, not part of the reply.
    private transient boolean expand;
    /**
     * Starts as the down-arrow drawable id for every object built through a constructor.
     * setExpandIcone stores whatever resource id it is given, and nothing here keeps it in step
     * with expand.
     */
    private transient int expandIcone = R.drawable.ic_arrow_down;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImagePath() {
        return image_path;
    }

    public void setImagePath(String image_path) {
        this.image_path = image_path;
    }

    public int getAudioCourse() {
        return audio_course;
    }

    public void setAudioCourse(int audio_course) {
        this.audio_course = audio_course;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountPrice() {
        return discount_price;
    }

    public void setDiscountPrice(String discount_price) {
        this.discount_price = discount_price;
    }

    public List<Obj_Data> getCourse() {
        return course;
    }

    public void setCourse(List<Obj_Data> course) {
        this.course = course;
    }

    public int getMessage_count() {
        return message_count;
    }

    public void setMessage_count(int message_count) {
        this.message_count = message_count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Answer getAnswer() {
        return answer;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public int getExpandIcone() {
        return expandIcone;
    }

    public void setExpandIcone(int expandIcone) {
        this.expandIcone = expandIcone;
    }

    // The plan spinner (an ArrayAdapter) shows this text.
    @Override
    public String toString() {
        // Gives null while no title is set.
        return title;
    }

    /**
     * There is a setter for every field except uuid, so only something that writes the field
     * directly can fill it.
     */
    public static class User {

        private String uuid;
        private String full_name;
        private String image;

        public String getUuid() {
            return uuid;
        }

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    // path: the AES link of the file (null when there is none); type: 0 image, 1 video, 2 voice.
    public static class File {

        /**
         * Inside Obj_Data the name File means this nested class and hides java.io.File, so I/O
         * code here has to write java.io.File in full.
         */
        private String path;
        private int type;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Reuses User for the answering admin and the nested File for the attachment, so an answer
     * carries at most one file.
     */
    public static class Answer {

        private String uuid;
        private String description;
        private User admin;
        private File file;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public User getAdmin() {
            return admin;
        }

        public void setAdmin(User admin) {
            this.admin = admin;
        }

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }
    }
}
