/*
 * Holds one download job for a StaConnection: the remote path, local file, name, retry count and
 * the resume and save-to-card flags. It also holds progress and outcome fields, which start at
 * zero bytes, error -1, no md5 or token, and not cancelled. Every field except owner is public and
 * writable.
 */
package com.zenlavik.camera;

import java.io.File;

class DownloadTask {
    public boolean cancelled;
    public int errorCode;
    public long bytesDone;
    public String md5;
    public String token;
    public String remotePath;
    public File localFile;
    public String fileName;
    public int retries;
    public boolean resume;
    public boolean saveToCard;
    final StaConnection owner;

    public DownloadTask(StaConnection connect, boolean saveToCard, String remotePath, File localFile, String fileName,
            int retries, boolean resume) {
        this.owner = connect;
        this.saveToCard = saveToCard;
        this.remotePath = remotePath;
        this.localFile = localFile;
        this.fileName = fileName;
        this.retries = retries;
        this.resume = resume;
        this.bytesDone = 0L;
        this.errorCode = -1;
        this.md5 = null;
        this.token = null;
        this.cancelled = false;
    }
}
