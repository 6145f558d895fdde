package com.welvefen.adlib_android;

/**
 * The request thread that asks the ad server for the ad's JSON (beside the direct {@link AdMeta$1}).
 */
class AdMeta$0 extends Thread {
	final AdMeta owner;

	AdMeta$0(AdMeta owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		AdMeta.access$0(owner, owner.now());
	}
}
