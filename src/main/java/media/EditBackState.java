package media;

import android.os.Parcel;
import android.os.Parcelable;

/** An edit made in the preview pager: the item's position in the pager's list and its new path. */
public class EditBackState implements Parcelable {
    public int index;
    public String path;

    public EditBackState() {
    }

    protected EditBackState(Parcel in) {
        index = in.readInt();
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EditBackState> CREATOR = new Creator<EditBackState>() {
        @Override
        public EditBackState createFromParcel(Parcel in) {
            return new EditBackState(in);
        }

        @Override
        public EditBackState[] newArray(int size) {
            return new EditBackState[size];
        }
    };
}
