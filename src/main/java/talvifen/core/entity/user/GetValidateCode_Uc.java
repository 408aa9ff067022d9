/*
 * Carries a validate code string alongside the code and message kept by BaseResponse, with a plain
 * getter and setter.
 */
package talvifen.core.entity.user;

import talvifen.core.entity.response.BaseResponse;

/**
* @Description: 获取validateCode反回值
*/

public class GetValidateCode_Uc extends BaseResponse{

	private static final long serialVersionUID = 1L;

	private String validateCode;

	private Integer id;

	public GetValidateCode_Uc(int code, String msg) {
		super(code, msg);
	}


	public String getValidateCode() {
		return validateCode;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}
}
