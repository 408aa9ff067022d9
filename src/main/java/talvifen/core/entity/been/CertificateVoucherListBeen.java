/*
 * BestBeen subclass whose setData keeps its own list and also feeds
 * CoreConfig.listCertificateVoucher. When type is "1" it replaces that shared list, and otherwise
 * it appends to it. getInstance lazily creates one shared bean.
 */
package talvifen.core.entity.been;

import java.util.ArrayList;
import java.util.List;

/**
 * 	计次卡券列表
 *
 */
public class CertificateVoucherListBeen extends BestBeen{
	public List<CertificateVoucherListData> getData() {
		return data;
	}
	public void setData(List<CertificateVoucherListData> data,String type) {
		this.data = data;
		if (CoreConfig.listCertificateVoucher == null) {
			CoreConfig.listCertificateVoucher = new ArrayList<CertificateVoucherListData>();
		}
		// A null data skips the shared update, leaving CoreConfig's list as it was, possibly the
		// empty list created just above.
		if (data != null) {
			if (type.equals("1")) {
				CoreConfig.listCertificateVoucher = data;
			} else {
				CoreConfig.listCertificateVoucher.addAll(data);
			}
		}
	}
	public static CertificateVoucherListBeen getInstance() {
		if(certificateVoucherList==null){
			certificateVoucherList = new CertificateVoucherListBeen();
		}
		return certificateVoucherList;
	}
	static CertificateVoucherListBeen certificateVoucherList;
	private List<CertificateVoucherListData> data;
	
}
