/*
 * Holds one province's id, name, prefix and its CityInfo list, as filled by CityParser. It is
 * Serializable, and its CityInfo elements are too, so the whole tree can be passed between
 * components.
 */
package talvifen.toyota.ui.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ProvinceInfo implements Serializable {
    public ArrayList<CityInfo> cities;
    public String provinceId;
    public String provinceName;
    public String provincePrefix;

    public ArrayList<CityInfo> getCities() {
        // Returns the list itself, not a copy, so changes made by the caller alter this province's
        // cities.
        return cities;
    }

    public void setCities(ArrayList<CityInfo> cities) {
        this.cities = cities;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setProvincePrefix(String provincePrefix) {
        this.provincePrefix = provincePrefix;
    }

}
