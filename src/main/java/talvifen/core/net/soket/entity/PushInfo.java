/*
 * Serializable push part of a SocketMessage; SocketsImpl sends its title back in type 7
 * acknowledgements.
 */
package talvifen.core.net.soket.entity;

import java.io.Serializable;

public class PushInfo implements Serializable {
    public String title;
    public String url;
    public int pushType;
}
