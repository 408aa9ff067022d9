/*
 * Static request entry point whose body is empty, so calling it sends nothing.
 */
package talvifen.core.entity.dao;

import talvifen.core.net.api.ResponseCallback;

public class ImplHttp {
    /**
     * 首页活动图片
     */
    public static void getHomeImg(ResponseCallback callback, String timestamp) {
    }
}
