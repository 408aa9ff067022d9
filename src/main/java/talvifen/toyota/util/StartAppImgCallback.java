/*
 * Receives the start-up image response and stores the first entry of its list as a
 * StartAppUrlImgMode row, replacing whatever was stored before; a failed response changes nothing.
 */
package talvifen.toyota.util;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.StartAppImgData;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.toyota.db.model.StartAppUrlImgMode;
import talvifen.toyota.db.model.entity.Mode4Data;

import java.util.List;

import org.litepal.crud.DataSupport;

/** 保存启动广告图片，下次启动时显示 */
class StartAppImgCallback implements ResponseCallback {
    final StartAppImgRunnable runnable;

    StartAppImgCallback(StartAppImgRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(Response<BestBeen> response) {
        // A null body and an empty list are handled alike: nothing is saved and the earlier row
        // stays. Each element must be a StartAppImgData, or the cast below throws.
        List<?> list = response.data == null ? null : response.data.getData();
        if (list != null && !list.isEmpty()) {
            StartAppUrlImgMode mode = Mode4Data.getStartAppUrlImg((StartAppImgData) list.get(0));
            // The table is cleared before saving, so the new entry becomes its only row.
            DataSupport.deleteAll(StartAppUrlImgMode.class);
            mode.save();
        }
    }

    @Override
    public void onFailed(Response<BestBeen> response) {
    }
}
