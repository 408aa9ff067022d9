package talvifen.toyota.config2;

/**
 * Shared request settings and screen state. sdcardValidText is the company (corporation) code,
 * sdcardInvalidText and fourSShopList the app code; the fields below them keep screen state.
 */
public class OfflineStatus {
	/** 企业编号 */
	public static String sdcardValidText = "DEMO";
	/** 应用编号 */
	public static String sdcardInvalidText = "ljssp";
	/** 门店列表使用的应用编号 */
	public static String fourSShopList = sdcardInvalidText;
	/** 分页请求的标志，1 = 替换列表 */
	public static int enabledFlag = 1;
	/** 卡券列表页码 */
	public static int pageIndex = 1;
	/** 行程列表页码 */
	public static int disabledFlag = 0;
	/** 车检扫描文字 */
	public static String pendingText;
	/** 违章查询上次选择的省份 */
	public static String defaultRegion = "广东";
	/** 违章查询上次选择的城市序号 */
	public static int oneCode = 0;
}
