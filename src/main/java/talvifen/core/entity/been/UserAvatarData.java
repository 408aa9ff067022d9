/*
 * Holds the URL string of a user's avatar image, with no check on its form.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

public class UserAvatarData implements Serializable{
	
	private String Url;

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

}
