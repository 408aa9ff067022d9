/*
 * Runs an RTSP session over TCP to port 8086 of the host on a thread of its own, sending OPTIONS
 * and DESCRIBE and reading the video and audio parameters from the SDP reply. In mode 1 it also
 * sends SETUP for each enabled track over a pair of local UDP sockets, connects those sockets to
 * the server's ports, sends PLAY, and writes a keep-alive every 5 seconds until stopped. Callers
 * read the parsed values and sockets through the getters once isPlaying is true. stop hands
 * teardown and socket closing to StopTask on another thread. The CSeq counter is static, so every
 * client shares one sequence.
 */
package com.galnevel.oitez.media;

import android.os.SystemClock;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.Locale;

/**
 * Minimal RTSP client: reads the stream description from the server and sets
 * up the RTP/RTCP sockets for video and audio.
 */
public class RtspClient {
	private final String host;
	private final String path;
	private final int mode;
	private final boolean hasVideo;
	private final boolean hasAudio;

	private final SocketAddress serverAddress;
	/**
	 * Every instance shares this counter, and it is incremented without locking; each request,
	 * keep-alives included, takes the next value.
	 */
	private static int cseq = 0;
	/**
	 * Non-null from connect until StopTask clears it; it is package-visible so that StopTask can
	 * reach it.
	 */
	SessionThread sessionThread = null;
	private DatagramSocket videoSocket = null;
	private DatagramSocket videoControlSocket = null;
	private DatagramSocket audioSocket = null;
	private DatagramSocket audioControlSocket = null;
	/**
	 * These start as empty arrays rather than null, so the getters return something usable before
	 * DESCRIBE has filled them.
	 */
	private byte[] sps = new byte[0];
	private byte[] pps = new byte[0];
	private byte[] videoConfig = new byte[0];
	private int width = 0;
	private int height = 0;
	private int audioRate = 0;
	private int audioConfig = 0;
	private int videoSsrc = 0;
	private int audioSsrc = 0;
	/**
	 * Set once DESCRIBE (mode 0) or PLAY (mode 1) has succeeded; the session thread's own playing
	 * field decides whether TEARDOWN is sent.
	 */
	private boolean playing = false;
	/**
	 * Cleared by StopTask to end the keep-alive loop, and by the session thread when run ends.
	 */
	boolean running = false;

	public RtspClient(String host, String path, int mode, boolean hasVideo,
			boolean hasAudio) {
		this.host = host;
		this.path = path;
		this.mode = mode;
		this.hasVideo = hasVideo;
		this.hasAudio = hasAudio;
		this.serverAddress = new InetSocketAddress(host, 8086);
	}

	public byte[] getSps() {
		return sps;
	}

	public byte[] getPps() {
		return pps;
	}

	public byte[] getVideoConfig() {
		return videoConfig;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getAudioRate() {
		return audioRate;
	}

	public int getAudioConfig() {
		return audioConfig;
	}

	public int getVideoSsrc() {
		return videoSsrc;
	}

	public int getAudioSsrc() {
		return audioSsrc;
	}

	public DatagramSocket getVideoSocket() {
		return videoSocket;
	}

	public DatagramSocket getVideoControlSocket() {
		return videoControlSocket;
	}

	public DatagramSocket getAudioSocket() {
		return audioSocket;
	}

	public DatagramSocket getAudioControlSocket() {
		return audioControlSocket;
	}

	public boolean isPlaying() {
		return playing;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Starts a session thread if none exists yet.
	 */
	public void connect() {
		// While a session exists, further calls do nothing; once StopTask has cleared the field, a
		// new call starts a fresh session.
		if (this.sessionThread == null) {
			this.sessionThread = new SessionThread();
		}
	}

	/**
	 * Closes the session on a background thread.
	 */
	public void stop() {
		// Teardown and socket closing can block on the network, so they run off the caller's
		// thread.
		new Thread(new StopTask(this)).start();
	}

	class SessionThread extends Thread implements Runnable {
		private BufferedReader reader = null;
		private OutputStream writer = null;
		private String videoControl = "";
		private String audioControl = "";
		private String sessionId = "";
		private int ssrc = 0;
		private int serverRtpPort = 0;
		private int serverRtcpPort = 0;
		private boolean playing = false;

		private final Socket socket = new Socket();

		/**
		 * Creating the thread also starts it, and running is set first so that isRunning is true
		 * at once.
		 */
		public SessionThread() {
			running = true;
			start();
		}

		@Override
		public void run() {
			try {
				// A linger of 1 s lets TEARDOWN flush on close, and the 1000 ms read timeout
				// bounds how long each reply is read.
				socket.setSoLinger(true, 1);
				socket.setSoTimeout(1000);
				socket.connect(serverAddress, 3000);
				reader = new BufferedReader(new InputStreamReader(
						socket.getInputStream()));
				writer = socket.getOutputStream();
				// Mode 0 only fetches the description; mode 1 sets up and plays; any other mode
				// connects and then does nothing.
				switch (mode) {
				case 0:
					sendOptions();
					sendDescribe();
					RtspClient.this.playing = true;
					break;
				case 1:
					sendOptions();
					sendDescribe();
					setupMedia();
					sendPlay();
					RtspClient.this.playing = true;
					// After stop, the keep-alive write on the closed socket throws, which ends the
					// loop at the latest after the current 5 s sleep.
					while (running) {
						SystemClock.sleep(5000);
						sendKeepAlive();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This is reached after success or any exception, so a false isRunning means the
			// thread has finished.
			running = false;
		}

		private void sendOptions() throws Exception {
			StringBuilder request = new StringBuilder();
			request.append("OPTIONS rtsp://" + host + "/" + path + " RTSP/1.0\r\n");
			StringBuilder headers = new StringBuilder();
			// The reply is discarded; the call matters only because it throws on a non-200 status
			// or a CSeq mismatch.
			new RtspTransaction().sendRequest(writer, reader, request, headers);
		}

		private void sendDescribe() throws Exception {
			StringBuilder request = new StringBuilder();
			request.append("DESCRIBE rtsp://" + host + "/" + path
					+ " RTSP/1.0\r\n");
			StringBuilder headers = new StringBuilder();
			String message = new RtspTransaction().sendRequest(writer, reader,
					request, headers);
			int i1 = 0;
			int i2 = 0;
			int loc = 0;
			// Each attribute search starts at the m= line, so it takes the first match at or after
			// that line.
			if ((loc = message.indexOf("m=video")) >= 0) {
				if ((i1 = message.indexOf("a=control:", loc)) >= 0) {
					i1 += "a=control:".length();
					if ((i2 = message.indexOf("\r\n", i1)) >= 0) {
						videoControl = message.substring(i1, i2);
						// When sprop-parameter-sets is present, SPS and PPS come from its two
						// comma-separated Base64 values and width, height and config are skipped;
						// otherwise those three are read instead.
						if ((i1 = message.indexOf("sprop-parameter-sets=", loc)) >= 0) {
							i1 += "sprop-parameter-sets=".length();
							if ((i2 = message.indexOf(",", i1)) >= 0) {
								sps = Base64.decode(message.substring(i1, i2),
										Base64.NO_WRAP);
								i1 = i2 + 1;
								if ((i2 = message.indexOf("\r\n", i1)) >= 0) {
									// The PPS ends at ';' only if that comes before the line end,
									// so "AAAA,BBBB;x" gives SPS text AAAA and PPS text BBBB.
									if ((i2 = message.indexOf(";", i1)) < 0
											|| i2 >= message.indexOf("\r\n",
											i1)) {
										i2 = message.indexOf("\r\n", i1);
									}
									pps = Base64.decode(
											message.substring(i1, i2),
											Base64.NO_WRAP);
								}
							}
						} else {
							if ((i1 = message.indexOf("a=width:", loc)) >= 0) {
								i1 += "a=width:".length();
								if ((i2 = message.indexOf("\r\n", i1)) >= 0) {
									width = Integer.parseInt(message.substring(
											i1, i2));
								}
							}
							if ((i1 = message.indexOf("a=height:", loc)) >= 0) {
								i1 += "a=height:".length();
								if ((i2 = message.indexOf("\r\n", i1)) >= 0) {
									height = Integer.parseInt(message
											.substring(i1, i2));
								}
							}
							if ((i1 = message.indexOf("config=", loc)) >= 0) {
								i1 += "config=".length();
								if ((i2 = message.indexOf("\r\n", i1)) >= 0) {
									if ((i2 = message.indexOf(";", i1)) < 0
											|| i2 >= message.indexOf("\r\n",
											i1)) {
										i2 = message.indexOf("\r\n", i1);
									}
									final String source = message.substring(i1,
											i2);
									// hex string to bytes
									videoConfig = new byte[source.length() / 2];
									for (int i = 0; i < videoConfig.length; i++) {
										videoConfig[i] = (byte) (Integer
												.parseInt(source.substring(
														i * 2, (i + 1) * 2), 16) & 0xff);
									}
								}
							}
						}
					}
				}
			}
			if ((loc = message.indexOf("m=audio")) >= 0) {
				if ((i1 = message.indexOf("a=control:", loc)) >= 0) {
					i1 += "a=control:".length();
					if ((i2 = message.indexOf("\r\n", i1)) >= 0) {
						audioControl = message.substring(i1, i2);
						if ((i1 = message.indexOf("mpeg4-generic/", loc)) >= 0) {
							i1 += "mpeg4-generic/".length();
							if ((i2 = message.indexOf("\r\n", i1)) >= 0) {
								// With "mpeg4-generic/44100/2" the rest of the line is cut at the
								// next '/', giving 44100; with no slash the whole rest of the line
								// is parsed.
								if (message.substring(i1, i2).indexOf("/") >= 0) {
									i2 = i1
											+ message.substring(i1, i2).indexOf(
													"/");
								}
								audioRate = Integer.parseInt(message.substring(
										i1, i2));
								if ((i1 = message.indexOf("config=", loc)) >= 0) {
									i1 += "config=".length();
									if ((i2 = message.indexOf("\r\n", i1)) >= 0) {
										if ((i2 = message.indexOf(";", i1)) < 0
												|| i2 >= message.indexOf(
														"\r\n", i1)) {
											i2 = message.indexOf("\r\n", i1);
										}
										// The config is parsed as hex into an int, so "ab" gives
										// 171.
										audioConfig = Integer
												.parseInt(message.substring(i1,
														i2), 16);
									}
								}
							}
						}
					}
				}
			}
		}

		private void setupMedia() throws Exception {
			if (hasVideo) {
				videoSocket = new DatagramSocket();
				// The RTCP socket binds the port just above the RTP socket's ephemeral port; if
				// that port is taken, the constructor throws and the session ends.
				videoControlSocket = new DatagramSocket(
						videoSocket.getLocalPort() + 1);
				sendSetup(videoControl, videoSocket, videoControlSocket);
				// sendSetup leaves the SSRC in the shared ssrc field, so it is copied right after
				// each call, before the next SETUP can overwrite it.
				videoSsrc = ssrc;
				// The sockets are connected so they exchange datagrams only with the server ports
				// that SETUP reported.
				videoSocket.connect(new InetSocketAddress(host, serverRtpPort));
				videoControlSocket.connect(new InetSocketAddress(host,
						serverRtcpPort));
			}
			if (hasAudio) {
				audioSocket = new DatagramSocket();
				audioControlSocket = new DatagramSocket(
						audioSocket.getLocalPort() + 1);
				sendSetup(audioControl, audioSocket, audioControlSocket);
				audioSsrc = ssrc;
				audioSocket.connect(new InetSocketAddress(host, serverRtpPort));
				audioControlSocket.connect(new InetSocketAddress(host,
						serverRtcpPort));
			}
		}

		private void sendSetup(final String control,
				final DatagramSocket rtpSocket,
				final DatagramSocket rtcpSocket) throws Exception {
			StringBuilder request = new StringBuilder();
			request.append("SETUP rtsp://" + host + "/" + path + "/" + control
					+ " RTSP/1.0\r\n");
			StringBuilder headers = new StringBuilder();
			headers.append("Transport: RTP/AVP;unicast;client_port="
					+ rtpSocket.getLocalPort() + "-"
					+ rtcpSocket.getLocalPort() + "\r\n");
			final String message = new RtspTransaction().sendRequest(writer,
					reader, request, headers);
			int i1 = 0, i2 = 0;
			// Matching uses a lowercased copy, and the offsets found there are applied to the
			// original message.
			if ((i1 = message.toLowerCase(Locale.ENGLISH).indexOf("session:")) >= 0) {
				i1 += "session:".length();
				if ((i2 = message.indexOf("\r\n", i1)) >= 0) {
					// The first SETUP fixes the session ID; a later SETUP that returns a different
					// one fails the session.
					if (sessionId.isEmpty()) {
						sessionId = message.substring(i1, i2).trim();
					} else if (!sessionId.equals(message.substring(i1, i2)
							.trim())) {
						throw new IOException("Session not Matched!");
					}
					if ((i1 = message.toLowerCase(Locale.ENGLISH).indexOf(
							"server_port=")) >= 0) {
						i1 += "server_port=".length();
						// "server_port=6970-6971;ssrc=1A2B" yields RTP port 6970 and RTCP port
						// 6971.
						if ((i2 = message.indexOf("-", i1)) >= 0) {
							serverRtpPort = Integer.parseInt(message.substring(
									i1, i2));
							i1 = i2 + 1;
							if ((i2 = fieldEnd(message, i1)) >= 0) {
								serverRtcpPort = Integer.parseInt(message
										.substring(i1, i2));
								if ((i1 = message.toLowerCase(Locale.ENGLISH)
										.indexOf("ssrc=")) >= 0) {
									i1 += "ssrc=".length();
									if ((i2 = fieldEnd(message, i1)) >= 0) {
										// The SSRC is parsed as a long and then cast, so FFFFFFFF
										// becomes -1 instead of overflowing int parsing.
										ssrc = (int) Long.parseLong(
												message.substring(i1, i2), 16);
									}
								}
								// A reply without ssrc still succeeds, but a missing session or
								// server_port ends in "Setup Error!".
								return;
							}
						}
					}
				}
			}
			throw new IOException("Setup Error!");
		}

		/**
		 * Returns the index of whichever of ';' or CRLF comes first at or after from, or -1 if
		 * neither is found.
		 */
		private int fieldEnd(String message, int from) {
			int end = message.indexOf("\r\n", from);
			int semi = message.indexOf(";", from);
			return (semi >= 0 && (end < 0 || semi < end)) ? semi : end;
		}

		private void sendPlay() throws Exception {
			StringBuilder request = new StringBuilder();
			request.append("PLAY rtsp://" + host + "/" + path
					+ "/ RTSP/1.0\r\n");
			StringBuilder headers = new StringBuilder();
			headers.append("Session: " + sessionId + "\r\n");
			// npt=0.000- requests playback from the start with no end point.
			headers.append("Range: npt=0.000-\r\n");
			new RtspTransaction().sendRequest(writer, reader, request, headers);
			playing = true;
		}

		private void sendTeardown() throws Exception {
			StringBuilder request = new StringBuilder();
			request.append("TEARDOWN rtsp://" + host + "/" + path
					+ "/ RTSP/1.0\r\n");
			StringBuilder headers = new StringBuilder();
			headers.append("Session: " + sessionId + "\r\n");
			new RtspTransaction().sendRequest(writer, reader, request, headers);
			playing = false;
		}

		private void sendKeepAlive() throws Exception {
			final String command = "DUMMY rtsp://" + host + "/" + path
					+ " RTSP/1.0\r\n";
			// The keep-alive carries only a CSeq header, and its reply is never read here.
			writer.write((command + "CSeq: " + ++cseq + "\r\n\r\n").getBytes());
		}

		public void close() {
			// TEARDOWN is sent only after PLAY has succeeded; its failure is only logged, so the
			// sockets below are still closed.
			if (playing) {
				try {
					sendTeardown();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				// Closing the TCP socket also makes a blocked read or keep-alive write in run
				// fail, which ends the thread.
				socket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (videoSocket != null)
				videoSocket.close();
			if (videoControlSocket != null)
				videoControlSocket.close();
			if (audioSocket != null)
				audioSocket.close();
			if (audioControlSocket != null)
				audioControlSocket.close();
		}
	}

	/**
	 * Sends one RTSP request and returns the reply headers, checking that the
	 * reply carries the request's CSeq.
	 */
	private class RtspTransaction {

		/**
		 * Appends the CSeq, the headers and the blank line to the caller's request builder, then
		 * sends it; the result is every non-blank reply line except the status and CSeq lines,
		 * body included, each ending in CRLF.
		 */
		public String sendRequest(OutputStream writer, BufferedReader reader,
				StringBuilder requestLine, StringBuilder messageHeaders)
				throws IOException, RuntimeException {
			final int sequence = ++cseq;
			StringBuilder command = requestLine;
			command.append("CSeq: " + sequence + "\r\n");
			command.append(messageHeaders.toString() + "\r\n");
			writer.write(command.toString().getBytes());
			String message = "";
			String line;
			final String okline = "RTSP/1.0 200 OK";
			// Only a status line equal to "RTSP/1.0 200 OK", ignoring case, is accepted; any other
			// status throws.
			if ((line = reader.readLine()) == null
					|| !line.equalsIgnoreCase(okline)) {
				throw new IOException("No Response!");
			}
			boolean inSequence = false;
			try {
				// Lines are read until the stream ends or the 1 s read timeout fires, so each
				// request waits out the timeout while the server keeps the connection open.
				while ((line = reader.readLine()) != null) {
					if (line.length() > 0) {
						if (line.toLowerCase(Locale.ENGLISH).startsWith(
								"cseq:")) {
							inSequence = Integer
									.parseInt(line.substring(
											"cseq:".length()).replace(
											" ", "")) == sequence;
						} else {
							message += line + "\r\n";
						}
					}
				}
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			}
			// A reply with no CSeq line, or one carrying another number, counts as out of
			// sequence.
			if (inSequence) {
				return message;
			} else {
				throw new IOException("Out of Sequence!");
			}
		}
	}
}
