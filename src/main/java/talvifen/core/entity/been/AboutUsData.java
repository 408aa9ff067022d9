package talvifen.core.entity.been;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or renaming a field makes earlier serialized copies unreadable.
 */
public class AboutUsData implements Serializable
{

    public String getName()
    {
        return Name;
    }

    public void setName(String value)
    {
        Name = value;
    }

    public String getCopyright()
    {
        return Copyright;
    }

    public void setCopyright(String value)
    {
        Copyright = value;
    }

    public String getTelephone()
    {
        return Telephone;
    }

    public void setTelephone(String value)
    {
        Telephone = value;
    }

    public String getFax()
    {
        return Fax;
    }

    public void setFax(String value)
    {
        Fax = value;
    }

    /**
     * Longitude and latitude are raw strings here, and nothing parses or range-checks them, so
     * callers turning them into numbers must cope with null or malformed text.
     */
    public String getLongitude()
    {
        return Longitude;
    }

    public void setLongitude(String value)
    {
        Longitude = value;
    }

    public String getLatitude()
    {
        return Latitude;
    }

    public void setLatitude(String value)
    {
        Latitude = value;
    }

    public String getAddress()
    {
        return Address;
    }

    public void setAddress(String value)
    {
        Address = value;
    }

    public String getIntroduction()
    {
        return Introduction;
    }

    public void setIntroduction(String value)
    {
        Introduction = value;
    }

    public String getURL()
    {
        return URL;
    }

    public void setURL(String value)
    {
        URL = value;
    }

    public String getSize()
    {
        return Size;
    }

    public void setSize(String value)
    {
        Size = value;
    }

    public String getType()
    {
        return Type;
    }

    public void setType(String value)
    {
        Type = value;
    }

    public String getCurrentTime()
    {
        return CurrentTime;
    }

    public void setCurrentTime(String value)
    {
        CurrentTime = value;
    }

    /**
     * These fields are public, so code can read or write them directly and bypass the setters;
     * each starts as null until assigned.
     */
    public String Name;
    public String Copyright;
    public String Telephone;
    public String Fax;
    public String Longitude;
    public String Latitude;
    public String Address;
    public String Introduction;
    public String URL;
    public String Size;
    public String Type;
    public String CurrentTime;
}
