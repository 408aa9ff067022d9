package com.braratra.jsbridge;

/**
 * Only keeps the given bridge reference, with no accessor.
 */
public class BridgeHolder {

	private JsBridge bridge;
	
	public BridgeHolder(JsBridge bridge) {
		this.bridge = bridge;
	}
}
