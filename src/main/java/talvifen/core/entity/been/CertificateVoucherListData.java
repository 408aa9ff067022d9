/*
 * Serializable voucher record with the same fourteen text properties as CashVoucherListData: id,
 * code, times, description, used flag, coordinates, name, price, store, total, address and
 * promotion name. Each is a plain getter and setter with no checks or conversion.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

/**
 * 计时卡券列表数据
 */
public class CertificateVoucherListData  implements Serializable
{
	public String getBillsID() {
		return BillsID;
	}
	
	public void setBillsID(String value) {
		BillsID = value;
	}
	
	public String getCode() {
		return Code;
	}
	
	public void setCode(String value) {
		Code = value;
	}
	
	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String value) {
		CreateTime = value;
	}
	
	public String getDescription() {
		return Description;
	}
	
	public void setDescription(String value) {
		Description = value;
	}
	
	public String getExpireDate() {
		return ExpireDate;
	}
	
	public void setExpireDate(String value) {
		ExpireDate = value;
	}
	
	public String getIsUsed() {
		return IsUsed;
	}
	
	/**
	 * IsUsed is stored as text, so comparisons must use string equality rather than numeric tests.
	 */
	public void setIsUsed(String value) {
		IsUsed = value;
	}
	
	public String getLatitude() {
		return Latitude;
	}
	
	/**
	 * Latitude and longitude stay strings; nothing parses or range-checks them, so map code must
	 * handle null or malformed values.
	 */
	public void setLatitude(String value) {
		Latitude = value;
	}
	
	public String getLongitude() {
		return Longitude;
	}
	
	public void setLongitude(String value) {
		Longitude = value;
	}
	
	public String getName() {
		return Name;
	}

	public void setName(String value) {
		Name = value;
	}
	
	public String getPreferentialPrice() {
		return PreferentialPrice;
	}
	
	/**
	 * PreferentialPrice is a string; arithmetic on it needs parsing, and null or non-numeric text
	 * is stored without complaint.
	 */
	public void setPreferentialPrice(String value) {
		PreferentialPrice = value;
	}
	
	public String getStorName() {
		return StorName;
	}

	public void setStorName(String value) {
		StorName = value;
	}
	
	/**
	 * Total is also a string, so a count such as "3" must be parsed before it can be compared or
	 * decremented.
	 */
	public String getTotal() {
		return Total;
	}
	
	public void setTotal(String value) {
		Total = value;
	}
	
	public String getStrAddress() {
		return strAddress;
	}
	
	/**
	 * The parameter shadows the field, so the this qualifier is needed for the value to be stored.
	 */
	public void setStrAddress(String strAddress) {
		this.strAddress = strAddress;
	}
	
	public String getPromotionName() {
		return PromotionName;
	}
	
	public void setPromotionName(String value) {
		PromotionName = value;
	}
	
	/**
	 * 卡券Id
	 */
	private String BillsID;
	
	/**
	 * 卡券二维码
	 */
	private String Code;
	
	/**
	 * 创建时间
	 */
	private String CreateTime;
	
	/**
	 *  卡券备注
	 */
	private String Description;
	
	/**
	 * 失效时间
	 */
	private String ExpireDate;
	
	/**
	 * 是否已使用，0-未使用，1-已使用
	 */
	private String IsUsed;
	
	/**
	 * 存储店铺地理位置纬度
	 */
	private String Latitude;
	
	/**
	 * 存储店铺地理位置经度
	 */
	private String Longitude;
	
	/**
	 * 卡券名称
	 */
	private String Name;
	
	/**
	 * 金额
	 */
	private String PreferentialPrice;
	
	/**
	 * 卡券使用范围(店名)
	 */
	private String StorName;
	
	/**
	 * 总数量
	 */
	private String Total;
	
	/*存储店铺地理位置*/
	private String strAddress;
	
	/**
	 * 关联的优惠活动规则日志Id
	 */
	private String PromotionName;
}
