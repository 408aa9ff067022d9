/*
 * Outcome of a message: SocketsImpl branches on code, handling 8 before anything else and treating
 * 0 as success.
 */
package talvifen.core.net.soket.entity;

import java.io.Serializable;

public class ResultStatus implements Serializable {
    public String message;
    public int code;
}
