/*
 * Holds the UserName returned when checking whether a user exists on the server side.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

/** 
 * 类的功能: 判断是否存在服务端用户
 */
public class UserExistData implements Serializable {
	private String UserName;

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}
	
}
