package talvifen.core.entity.been;

import java.io.Serializable;

/**
 * 类的功能: 车辆档案详情
 */
public class MyCarRecordDetailsData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Id;
	private String TypeId;
	private String Name;
	private String Code;
	private String Licenseplate;
	private String VIN;
	private String Frame;
	private String Engine;
	private String BuyingDate;
	private String CreateTime;
	private String ArrantyDate;
	private String ExtendedDate;
	private String AuditingExpire;
	private String State;

	public String getId() {
		return Id;
	}

	public String getTypeId() {
		return TypeId;
	}

	public String getName() {
		return Name;
	}

	public String getCode() {
		return Code;
	}

	public String getLicenseplate() {
		return Licenseplate;
	}

	public String getVIN() {
		return VIN;
	}

	public String getFrame() {
		return Frame;
	}

	public String getEngine() {
		return Engine;
	}

	public String getBuyingDate() {
		return BuyingDate;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getArrantyDate() {
		return ArrantyDate;
	}

	public String getExtendedDate() {
		return ExtendedDate;
	}

	public String getAuditingExpire() {
		return AuditingExpire;
	}

	public String getState() {
		return State;
	}
}
