/*
 * Parcelable creator that rebuilds CalendarInfo objects from a Parcel. readInfo reads five strings
 * in a fixed order (id, title, content, startTime, endTime), which must match the order in which
 * they were written. newArray returns an array filled with nulls.
 */
package talvifen.core.net.soket.entity;

import android.os.Parcel;
import android.os.Parcelable;

class InfoCreator implements Parcelable.Creator {
    InfoCreator() {
    }

    public Object createFromParcel(Parcel parcel) {
        return this.readInfo(parcel);
    }

    public Object[] newArray(int size) {
        return this.newInfoArray(size);
    }

    public CalendarInfo readInfo(Parcel parcel) {
        CalendarInfo info = new CalendarInfo();
        info.id = parcel.readString();
        info.title = parcel.readString();
        info.content = parcel.readString();
        info.startTime = parcel.readString();
        info.endTime = parcel.readString();
        return info;
    }

    public CalendarInfo[] newInfoArray(int size) {
        return new CalendarInfo[size];
    }
}
