/*
 * Serializable holder for a single UserID string, null until setUserID assigns it.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

public class FindPasswordData implements Serializable
{
    public String getUserID() {
        return UserID;
    }

    public void setUserID(String value) {
        UserID = value;
    }


    /*云平台返回值*/
    private String UserID;

}
