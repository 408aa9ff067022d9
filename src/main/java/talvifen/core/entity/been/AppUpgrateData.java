/*
 * Serializable record of one app release: an int size and an int version, plus text version name,
 * OS, URL, description and creation time. Each is reached only through its getter and setter.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

/**
 * 	APP最新版本更新
 */
public class AppUpgrateData implements Serializable
{
    public int getSize()
    {
        return Size;
    }

    public void setSize(int value)
    {
        Size = value;
    }

    public String getVersionName()
    {
        return VersionName;
    }

    public void setVersionName(String value)
    {
        VersionName = value;
    }

    public String getOS()
    {
        return OS;
    }

    public void setOS(String value)
    {
        OS = value;
    }

    /**
     * Version is an int while VersionName is free text, so only this value can be compared
     * numerically between releases; it reads 0 when never set.
     */
    public int getVersion()
    {
        return Version;
    }

    public void setVersion(int value)
    {
        Version = value;
    }

    public String getURL()
    {
        return URL;
    }

    public void setURL(String value)
    {
        URL = value;
    }

    public String getDescription()
    {
        return Description;
    }

    public void setDescription(String value)
    {
        Description = value;
    }

    public String getCreateTime()
    {
        return CreateTime;
    }

    public void setCreateTime(String value)
    {
        CreateTime = value;
    }

    private int Size;
    private String VersionName;
    private String OS;
    private int Version;
    private String URL;
    private String Description;
    private String CreateTime;
}
