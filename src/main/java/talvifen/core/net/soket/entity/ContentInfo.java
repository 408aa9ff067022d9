/*
 * Serializable content part of a SocketMessage; SocketsImpl sends its title back in type 5
 * acknowledgements.
 */
package talvifen.core.net.soket.entity;

import java.io.Serializable;

public class ContentInfo implements Serializable {
    public String title;
    public String body;
    public int level;
    public int type;
}
