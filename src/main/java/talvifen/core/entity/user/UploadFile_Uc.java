package talvifen.core.entity.user;

import talvifen.core.entity.response.BaseResponse;

/**
 * 上传文件的返回值 (Impl.UploadFile_Uc)
 */
public class UploadFile_Uc extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public UploadFile_Uc(int code, String msg) {
		super(code, msg);
	}
}
