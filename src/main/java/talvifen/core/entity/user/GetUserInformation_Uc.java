/*
 * Carries a member's base and info records and an id, alongside the code and message kept by
 * BaseResponse. Each field stays null until its setter runs.
 */
package talvifen.core.entity.user;

import talvifen.core.entity.response.BaseResponse;

public class GetUserInformation_Uc extends BaseResponse {


	private static final long serialVersionUID = 1L;
	private MemberBase base;
	private MemberInfo info;
	private Integer id;

	public GetUserInformation_Uc(int code, String msg) {
		super(code, msg);
	}

	public MemberBase getBase() {
		return base;
	}

	public void setBase(MemberBase base) {
		this.base = base;
	}

	public MemberInfo getInfo() {
		return info;
	}

	public void setInfo(MemberInfo info) {
		this.info = info;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
