/*
 * Wraps a response; its getData override returns the SetEnterpriseCodeData list held in data.
 */
package talvifen.core.entity.been;

import java.util.List;

public class SetEnterpriseCodeBeen extends BestBeen{

	private List<SetEnterpriseCodeData> data;

	@Override
	public List<SetEnterpriseCodeData> getData() {
		return data;
	}

	public void setData(List<SetEnterpriseCodeData> data) {
		this.data = data;
	}
	
}
