/*
 * Holds one city's settings as CityParser fills them. The string fields keep the JSON values
 * exactly as received. The four private flags record whether each matching string was something
 * other than "0" at parse time. Flags and strings are set through separate setters and do not
 * update each other.
 */
package talvifen.toyota.ui.data;

import java.io.Serializable;

public class CityInfo implements Serializable {
    /**
     * These fields are public, so code can read or write them directly, skipping the setters.
     */
    public String cityId;
    public String cityName;
    public String name;
    public String carNumberPrefix;
    /**
     * The length strings are stored unparsed; for example "6" stays "6", and each one has a
     * matching boolean flag below.
     */
    public String carCodeLen;
    public String carEngineLen;
    public String carOwnerLen;
    public String proxyEnable;

    /**
     * True when CarCodeLen was not "0". Calling setCarCodeLen afterwards leaves this flag
     * unchanged.
     */
    private boolean codeLenEnabled;
    private boolean engineLenEnabled;
    private boolean ownerLenEnabled;
    private boolean proxyEnabled;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCarNumberPrefix(String carNumberPrefix) {
        this.carNumberPrefix = carNumberPrefix;
    }

    public String getCarCodeLen() {
        return carCodeLen;
    }

    public void setCarCodeLen(String carCodeLen) {
        this.carCodeLen = carCodeLen;
    }

    public String getCarEngineLen() {
        return carEngineLen;
    }

    public void setCarEngineLen(String carEngineLen) {
        this.carEngineLen = carEngineLen;
    }

    public void setCarOwnerLen(String carOwnerLen) {
        this.carOwnerLen = carOwnerLen;
    }

    public void setProxyEnable(String proxyEnable) {
        this.proxyEnable = proxyEnable;
    }

    /**
     * Returns the flag stored at parse time, not a fresh check of carCodeLen.
     */
    public boolean isCodeLenEnabled() {
        return codeLenEnabled;
    }

    public void setCodeLenEnabled(boolean codeLenEnabled) {
        this.codeLenEnabled = codeLenEnabled;
    }

    public boolean isEngineLenEnabled() {
        return engineLenEnabled;
    }

    public void setEngineLenEnabled(boolean engineLenEnabled) {
        this.engineLenEnabled = engineLenEnabled;
    }

    public void setOwnerLenEnabled(boolean ownerLenEnabled) {
        this.ownerLenEnabled = ownerLenEnabled;
    }

    public void setProxyEnabled(boolean proxyEnabled) {
        this.proxyEnabled = proxyEnabled;
    }

}
