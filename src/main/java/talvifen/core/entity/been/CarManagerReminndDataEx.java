/*
 * Serializable record of five strings: city, expiry date, license, name and start date, each with
 * a plain getter and setter.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

/**
 * 	车辆损伤
 */
public class CarManagerReminndDataEx implements Serializable
{
    ///<summary>
    ///保险公司
    ///</summary>
    public String getCity()
    {
        return City;
    }

    public void setCity(String value)
    {
        City = value;
    }

    /**
     * StartDate and ExpireDate are free-form strings; nothing parses them or checks that the start
     * precedes the expiry, so comparisons need the caller to parse them first.
     */
    public String getExpireDate()
    {
        return ExpireDate;
    }

    public void setExpireDate(String value)
    {
        ExpireDate = value;
    }

    ///<summary>
    ///车牌
    ///</summary>
    public String getLicense()
    {
        return License;
    }

    /**
     * License is stored as given without normalising, so the same plate written with different
     * spacing or case compares unequal.
     */
    public void setLicense(String value)
    {
        License = value;
    }

    ///<summary>
    ///用户ID
    ///</summary>
    public String getName()
    {
        return Name;
    }

    public void setName(String value)
    {
        Name = value;
    }

    public String getStartDate()
    {
        return StartDate;
    }

    public void setStartDate(String value)
    {
        StartDate = value;
    }

    ///<summary>
    ///损伤保险公司
    ///</summary>
    private String City;

    ///<summary>
    ///结束日期
    ///</summary>
    private String ExpireDate;

    ///<summary>
    ///车牌
    ///</summary>
    private String License;

    ///<summary>
    ///用户Id
    ///</summary>
    private String Name;

    ///<summary>
    ///起始日期
    ///</summary>
    private String StartDate;


}
