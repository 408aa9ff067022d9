package talvifen.toyota.db.model;

import org.litepal.crud.DataSupport;

/** 消息中心消息，isRead: "1" 未读，"2" 已读 */
public class MessageCenterMode extends DataSupport {
	private String terminalId;
	private String Kind;
	private String isRead;
	private String messageID;
	private String title;
	private String content;
	private String createTime;
	private String url;

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setKind(String Kind) {
		this.Kind = Kind;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
