package com.welvefen.adlib_android;

/**
 * The request thread that asks the ad server for the ad's JSON (beside the direct {@link DirectRequestThread}).
 */
class AdRequestThread extends Thread {
	final AdMeta owner;

	AdRequestThread(AdMeta owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		AdMeta.runDispatch(owner, owner.now());
	}
}
