/*
 * Wraps pushed violation results. Its setData also publishes the list to the shared
 * CoreConfig.listViolationQueryResults, and the class offers one lazily created shared instance.
 */
package talvifen.core.entity.been;

import java.util.ArrayList;
import java.util.List;

/** 
 * 类的功能: 违章推送
 */
public class ViolationQueryResultsPushBeen extends BestBeen{
	
	private List<ViolationQueryResultsData> data;
	
	@Override
	public List<ViolationQueryResultsData> getData() {
		return data;
	}
	
	// 同时把数据写入全局的违章结果列表
	public void setData(List<ViolationQueryResultsData> data) {
		// After this call CoreConfig.listViolationQueryResults refers to the same list object as
		// data, so changes to one show in the other, and a null argument leaves it null.
		this.data = data;
		if(CoreConfig.listViolationQueryResults==null){
			CoreConfig.listViolationQueryResults = new ArrayList<ViolationQueryResultsData>();
		}
		CoreConfig.listViolationQueryResults = data;
	}
	
	static ViolationQueryResultsPushBeen certificateVoucherList;
	
	/**
	 * The first call creates the instance, and every later call returns that same object.
	 */
	public static ViolationQueryResultsPushBeen getInstance(){
		if(certificateVoucherList==null){
			certificateVoucherList = new ViolationQueryResultsPushBeen();
		}
		return certificateVoucherList;
	}

}
