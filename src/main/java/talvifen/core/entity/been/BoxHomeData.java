/*
 * Serializable entry pairing a license plate and a URL with an int online value.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

public class BoxHomeData implements Serializable
{
    public String getLicenseplate()
    {
        return Licenseplate;
    }

    public void setLicenseplate(String value)
    {
        Licenseplate = value;
    }

    public String getUrl()
    {
        return Url;
    }

    public void setUrl(String value)
    {
        Url = value;
    }

    /**
     * Online is held as an int and reads 0 until set; this class gives its values no meaning.
     */
    public int getOnline()
    {
        return Online;
    }

    public void setOnline(int value)
    {
        Online = value;
    }

    private String Licenseplate;
    private String Url;
    private int Online;
}
