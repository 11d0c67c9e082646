/*
 * Carries a course tab's train id, course id and course name between screens as a Parcelable. The
 * tab's fragment is held alongside but left out of the parcel. The Parcel constructor and
 * writeToParcel must handle the three strings in the same order, and after a round trip the
 * fragment is null.
 */
package garvidor.company.agaahimaali.BaseModels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

// A course tab of the notes screen; the fragment is not parcelled.
public class Obj_trains_course implements Parcelable {

    private String uuid_train;
    private String uuid_course;
    private String name_course;
    private transient Fragment fragment;

    public Obj_trains_course() {
    }

    /**
     * Reads in the order writeToParcel wrote: train id, course id, course name. Any mismatch would
     * silently swap values between fields.
     */
    protected Obj_trains_course(Parcel in) {
        uuid_train = in.readString();
        uuid_course = in.readString();
        name_course = in.readString();
    }

    /**
     * Android looks up this public static field, named CREATOR, to rebuild objects and arrays from
     * a parcel.
     */
    public static final Creator<Obj_trains_course> CREATOR = new Creator<Obj_trains_course>() {
        @Override
        public Obj_trains_course createFromParcel(Parcel in) {
            return new Obj_trains_course(in);
        }

        @Override
        public Obj_trains_course[] newArray(int size) {
            return new Obj_trains_course[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid_train);
        dest.writeString(uuid_course);
        dest.writeString(name_course);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    public String getuuid_train() {
        return uuid_train;
    }

    public void setuuid_train(String uuid_train) {
        this.uuid_train = uuid_train;
    }

    public String getuuid_course() {
        return uuid_course;
    }

    public void setuuid_course(String uuid_course) {
        this.uuid_course = uuid_course;
    }

    public String getname_course() {
        return name_course;
    }

    public void setname_course(String name_course) {
        this.name_course = name_course;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
