/*
 * Holds an id, a theme id and five style strings, on top of the code and message kept by
 * BaseResponse.
 */
package talvifen.core.entity.response;

/**
 * 全局样式设置实体类
 */
public class GlobalSetting extends BaseResponse {

	
	/**
	 * Passes the status code and message up to BaseResponse. The style fields stay null until
	 * their setters run.
	 */
	public GlobalSetting(int code, String msg) {
		super(code, msg);
	}
	private static final long serialVersionUID = 1L;

	private Integer id;

    private Integer themeId;

    private String  navigationColor;

    private String  globalColor;

	private String  lineColor;

	/**
	 * Read by GlobalSettingHelper.getBtnTextColor, which parses it as a color string.
	 */
	private String  btnText;

	private String  btnLineColor;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getThemeId() {
        return themeId;
    }

    public void setThemeId(Integer themeId) {
        this.themeId = themeId;
    }

    public String getNavigationColor() {
        return navigationColor;
    }

    /**
     * Each string setter keeps null as null and otherwise trims surrounding whitespace, so "
     * #FF0000 " is stored as "#FF0000" before GlobalSettingHelper parses it.
     */
    public void setNavigationColor(String navigationColor) {
        this.navigationColor = navigationColor == null ? null : navigationColor.trim();
    }

    public String getGlobalColor() {
        return globalColor;
    }

    public void setGlobalColor(String globalColor) {
        this.globalColor = globalColor == null ? null : globalColor.trim();
    }

	public String getLineColor() {
		return lineColor;
	}

	public void setLineColor(String lineColor) {
		this.lineColor = lineColor==null?null:lineColor.trim();
	}

	public String getBtnText() {
		return btnText;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText==null?null:btnText.trim();
	}

	public String getBtnLineColor() {
		return btnLineColor;
	}

	public void setBtnLineColor(String btnLineColor) {
		this.btnLineColor = btnLineColor==null?null:btnLineColor.trim();
	}
}
