/*
 * Serializable holder for one int online value, which reads 0 until setIsOnline assigns it.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

public class CarExaminationIsOnlineData implements Serializable
{
    private int isOnline;

    public int getIsOnline()
    {
        return isOnline;
    }

    public void setIsOnline(int value)
    {
        isOnline = value;
    }
}
