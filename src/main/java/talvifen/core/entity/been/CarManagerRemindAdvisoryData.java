/*
 * Serializable contact record with ten text values and an int star level. The text values are
 * description, email, employee name, mobile, photo id, photo URL, QQ, role name, telephone and
 * business. Each value sits behind a plain getter and setter.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

/**
 * 	车辆管家保险咨询电话
 */
public class CarManagerRemindAdvisoryData implements Serializable
{

    public String getDescription()
    {
        return Description;
    }

    public void setDescription(String value)
    {
        Description = value;
    }

    public String getEmail()
    {
        return Email;
    }

    public void setEmail(String value)
    {
        Email = value;
    }

    public String getEmployeeName()
    {
        return EmployeeName;
    }

    public void setEmployeeName(String value)
    {
        EmployeeName = value;
    }

    /**
     * Mobile and Telephone are separate strings with no format validation; either may stay null
     * while the other is set.
     */
    public String getMobile()
    {
        return Mobile;
    }

    public void setMobile(String value)
    {
        Mobile = value;
    }

    /**
     * PhotoId and PhotoUrl are stored independently; setting one neither derives nor clears the
     * other, so callers must keep them consistent.
     */
    public String getPhotoId()
    {
        return PhotoId;
    }

    public void setPhotoId(String value)
    {
        PhotoId = value;
    }

    public String getPhotoUrl()
    {
        return PhotoUrl;
    }

    public void setPhotoUrl(String value)
    {
        PhotoUrl = value;
    }

    public String getQQ()
    {
        return QQ;
    }

    public void setQQ(String value)
    {
        QQ = value;
    }

    public String getRoleName()
    {
        return RoleName;
    }

    public void setRoleName(String value)
    {
        RoleName = value;
    }

    /**
     * StarLevel has no bounds check; it reads 0 until set, and the setter stores negative or large
     * values unchanged.
     */
    public int getStarLevel()
    {
        return StarLevel;
    }

    public void setStarLevel(int value)
    {
        StarLevel = value;
    }

    public String getTelephone()
    {
        return Telephone;
    }

    public void setTelephone(String value)
    {
        Telephone = value;
    }

    public String getBusiness()
    {
        return Business;
    }

    public void setBusiness(String value)
    {
        Business = value;
    }

    private String Description;
    private String Email;
    private String EmployeeName;
    private String Mobile;
    private String PhotoId;
    private String PhotoUrl;
    private String QQ;
    private String RoleName;
    private int StarLevel;
    private String Telephone;
    private String Business;
}
