/*
 * Requests the start-app image from imageUrl through Impl.StartAppImgBeen, using a
 * StartAppImgCallback built around this runnable and the argument "0".
 */
package talvifen.toyota.util;

import talvifen.core.entity.dao.Impl;

class StartAppImgRunnable implements Runnable {
    private final String imageUrl;

    StartAppImgRunnable(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        Impl.StartAppImgBeen.requestHttp(new StartAppImgCallback(this), imageUrl, "0");
    }
}
