/*
 * Serializable reminder record for one license plate. It holds three long time values, an int
 * span, a double mileage and an int violation value, each with a plain getter and setter.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

/**
 * 	车辆提醒数据
 */
public class CarManagerReminndData  implements Serializable
{
    public int getSpanTime()
    {
        return SpanTime;
    }

    public void setSpanTime(int value)
    {
        SpanTime = value;
    }

    /**
     * NextMileage is a double, so fractional distances survive; it is the only floating-point
     * field here and reads 0.0 until set.
     */
    public double getNextMileage()
    {
        return NextMileage;
    }

    public void setNextMileage(double value)
    {
        NextMileage = value;
    }

    /**
     * AppointTime, Auditing and InsuranceEndTime are longs rather than date strings; this class
     * does not fix their epoch or unit, and each reads 0 when unset.
     */
    public long getAppointTime()
    {
        return AppointTime;
    }

    public void setAppointTime(long value)
    {
        AppointTime = value;
    }

    public long getAuditing()
    {
        return Auditing;
    }

    public void setAuditing(long value)
    {
        Auditing = value;
    }

    public long getInsuranceEndTime()
    {
        return InsuranceEndTime;
    }

    public void setInsuranceEndTime(long value)
    {
        InsuranceEndTime = value;
    }

    public String getLicenseplate()
    {
        return Licenseplate;
    }

    public void setLicenseplate(String value)
    {
        Licenseplate = value;
    }

    public int getViolate()
    {
        return Violate;
    }

    public void setViolate(int value)
    {
        Violate = value;
    }

    ///<summary>
    ///车牌
    ///</summary>
    private String Licenseplate;

    ///<summary>
    ///年审日期
    ///</summary>
    private long AppointTime;

    ///<summary>
    ///审核
    ///</summary>
    private long Auditing;

    ///<summary>
    ///保险日期
    ///</summary>
    private long InsuranceEndTime;

    ///<summary>
    ///安全驾驶
    ///</summary>
    private int Violate;

    ///<summary>
    ///保养公里数(KM)
    ///</summary>
    private double NextMileage;

    ///<summary>
    ///首次保养时间(TIMESPAN)
    ///</summary>
    private int SpanTime;
}
