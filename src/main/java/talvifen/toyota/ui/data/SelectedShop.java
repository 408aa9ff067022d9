/*
 * Carries the user's chosen shop: the FourSShopListData record, a display name and address, and
 * its list position. The fields are independent, so setting shop does not fill in name or address.
 */
package talvifen.toyota.ui.data;

import talvifen.core.entity.been.FourSShopListData;

public class SelectedShop {
    private String name;
    private String address;
    /**
     * Defaults to 0 until set, so an unset position looks the same as choosing the first item.
     */
    private int position;

    private FourSShopListData shop;

    public int getPosition() {
        return position;
    }

    public FourSShopListData getShop() {
        return shop;
    }

    public void setShop(FourSShopListData shop) {
        this.shop = shop;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
