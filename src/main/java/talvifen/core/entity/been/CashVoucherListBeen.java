/*
 * BestBeen subclass whose setData keeps its own list and also feeds the shared
 * CoreConfig.listCashVoucher. When resType is "1" it replaces that shared list, and otherwise it
 * appends to it. getInstance hands out one lazily created shared bean.
 */
package talvifen.core.entity.been;

import java.util.ArrayList;
import java.util.List;

/**
 * 	现金卡券列表
 *
 */
public class CashVoucherListBeen extends BestBeen
{
	public List<CashVoucherListData> getData() {
		return data;
	}
	public void setData(List<CashVoucherListData> data,String resType) {
		this.data = data;
		if (CoreConfig.listCashVoucher == null) {
			CoreConfig.listCashVoucher = new ArrayList<CashVoucherListData>();
		}
		// With resType "1", the shared list becomes the very object passed as data, so a later
		// append call grows this bean's list as well.
		if (resType.equals("1")) {
			CoreConfig.listCashVoucher = data;
		} else {
			CoreConfig.listCashVoucher.addAll(data);
		}
	}
	public static CashVoucherListBeen getInstance() {
		if(cashVoucherLis==null){
			cashVoucherLis = new CashVoucherListBeen();
		}
		return cashVoucherLis;
	}
	static CashVoucherListBeen cashVoucherLis;
	private List<CashVoucherListData> data;
}
