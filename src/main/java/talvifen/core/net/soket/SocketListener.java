/*
 * Receives socket events: connection established, each incoming SocketMessage, and disconnection.
 */
package talvifen.core.net.soket;

import talvifen.core.net.soket.entity.SocketMessage;

public abstract interface SocketListener
{
  public abstract void onConnected();

  public abstract void onReceived(SocketMessage paramSocketMessage);

  public abstract void onDisconnected();
}
