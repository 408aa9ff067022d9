package com.braratra.jsbridge;

/**
 * Only keeps the given bridge reference, with no accessor.
 */
public class BridgeHolder {

	private BridgeCallback bridge;
	
	public BridgeHolder(BridgeCallback bridge) {
		this.bridge = bridge;
	}
}
