package talvifen.core.net.soket.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 日程信息
 */
public class CalendarInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new InfoCreator();

	String id;
	String title;
	String content;
	String startTime;
	String endTime;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(startTime);
		dest.writeString(endTime);
	}
}
