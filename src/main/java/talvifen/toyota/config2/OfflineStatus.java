package talvifen.toyota.config2;

/**
 * Shared request settings and screen state. companyCode is the company (corporation) code,
 * appCode and shopAppCode the app code; the fields below them keep screen state.
 */
public class OfflineStatus {
	/** 企业编号 */
	public static String companyCode = "DEMO";
	/** 应用编号 */
	public static String appCode = "ljssp";
	/** 门店列表使用的应用编号 */
	public static String shopAppCode = appCode;
	/** 分页请求的标志，1 = 替换列表 */
	public static int promotionVoucherPage = 1;
	/** 卡券列表页码 */
	public static int voucherPageIndex = 1;
	/** 行程列表页码 */
	public static int trackPageIndex = 0;
	/** 车检扫描文字 */
	public static String examinationScanText;
	/** 违章查询上次选择的省份 */
	public static String violationProvince = "广东";
	/** 违章查询上次选择的城市序号 */
	public static int violationCityIndex = 0;
}
