/*
 * Per-request flags for acknowledgement and encryption, both false by default, plus a key.
 */
package talvifen.core.net.response;

public class RequestHeader {
	public boolean ackFlag = false;
	public boolean encryptFlag = false;
	public String key;

}
