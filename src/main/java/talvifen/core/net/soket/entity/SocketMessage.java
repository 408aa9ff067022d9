/*
 * Parsed server message; SocketsImpl switches on type, checks status, keeps data as lastPayload
 * and reads content or push.
 */
package talvifen.core.net.soket.entity;

import java.io.Serializable;

public class SocketMessage implements Serializable {
    public int type;
    public byte[] data;
    public ResultStatus status;
    public ContentInfo content;
    public PushInfo push;
    public String text;
}
