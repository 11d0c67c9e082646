/*
 * A Parcelable that carries the playing file's details and times between components. Writing and
 * reading follow one fixed field order, so the Parcel constructor and writeToParcel must change
 * together. A field added to only one of them would shift every later value. No setters exist, so
 * values stay as constructed.
 */
package garvidor.company.agaahimaali.Data;

import android.os.Parcel;
import android.os.Parcelable;

/** The player's state for its screen: the file playing and the times, in milliseconds. */
public class Par_Music implements Parcelable {
    private String file_id;
    private String file_name;
    private String file_img;
    private String name_course;
    private String name_train;
    private String token_file;
    private String train_img;
    private String course_img;
    private String file_size;
    private String file_time;
    /**
     * totalTime is the length, and currentTime is the position at construction. progress starts
     * equal to currentTime.
     */
    private long totalTime;
    private long currentTime;
    private long progress;

    /** The file playing and its times; progress is the position, in milliseconds. */
    public Par_Music(String file_id, String file_name, String file_img, String name_course, String name_train, String token_file,
                     String train_img, String course_img, String file_size, String file_time, long totalTime, long currentTime) {
        this.file_id = file_id;
        this.file_name = file_name;
        this.file_img = file_img;
        this.name_course = name_course;
        this.name_train = name_train;
        this.token_file = token_file;
        this.train_img = train_img;
        this.course_img = course_img;
        this.file_size = file_size;
        this.file_time = file_time;
        this.totalTime = totalTime;
        this.currentTime = currentTime;
        // progress has no argument of its own; it starts at the position given.
        this.progress = currentTime;
    }

    /**
     * Reads in exactly the order writeToParcel writes: ten strings, then three longs. readString
     * returns null for a string written as null, so null fields survive the round trip.
     */
    protected Par_Music(Parcel in) {
        file_id = in.readString();
        file_name = in.readString();
        file_img = in.readString();
        name_course = in.readString();
        name_train = in.readString();
        token_file = in.readString();
        train_img = in.readString();
        course_img = in.readString();
        file_size = in.readString();
        file_time = in.readString();
        totalTime = in.readLong();
        currentTime = in.readLong();
        progress = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel. newArray
     * supplies typed arrays.
     */
    public static final Creator<Par_Music> CREATOR = new Creator<Par_Music>() {
        @Override
        public Par_Music createFromParcel(Parcel in) {
            return new Par_Music(in);
        }

        @Override
        public Par_Music[] newArray(int size) {
            return new Par_Music[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes defines the format that the Parcel constructor reads back.
        dest.writeString(file_id);
        dest.writeString(file_name);
        dest.writeString(file_img);
        dest.writeString(name_course);
        dest.writeString(name_train);
        dest.writeString(token_file);
        dest.writeString(train_img);
        dest.writeString(course_img);
        dest.writeString(file_size);
        dest.writeString(file_time);
        dest.writeLong(totalTime);
        dest.writeLong(currentTime);
        dest.writeLong(progress);
    }

    public String getFile_id() {
        return file_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_img() {
        return file_img;
    }

    public String getName_course() {
        return name_course;
    }

    public String getName_train() {
        return name_train;
    }

    public String getToken_file() {
        return token_file;
    }

    public String getTrain_img() {
        return train_img;
    }

    public String getCourse_img() {
        return course_img;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getFile_time() {
        return file_time;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getProgress() {
        return progress;
    }
}
