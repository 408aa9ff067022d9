/*
 * Holds one message: Title, Content, ID, StartTime, Tag and Url, all Strings behind plain
 * accessors.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

public class MessageCenterListData implements Serializable {
	private String Title;
	private String Content;
	private String ID;
	/**
	 * StartTime is text, so sorting messages by it as a string works only when every value shares
	 * one fixed-width format; "9:00" sorts after "10:00".
	 */
	private String StartTime;
	private String Tag;
	private String Url;

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		Tag = tag;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

}
