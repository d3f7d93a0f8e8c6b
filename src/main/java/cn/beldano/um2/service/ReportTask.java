package cn.beldano.um2.service;

import cn.beldano.um2.protocol.PersonalInfoProtocol;

final class ReportTask implements Runnable {
	final IconLoader owner;
	private final String value;
	
	ReportTask(IconLoader owner, String value) {
		this.owner = owner;
		this.value = value;
	}
	
	/**
	 * Values that do not parse are ignored silently; 800 never triggers a request.
	 */
	public final void run() {
		try {
			int number = Integer.parseInt(value);
			if (number != 800) {
				// The loader is made before MyApp.instance is set: its app is read from MyApp.
				PersonalInfoProtocol protocol = cn.beldano.um2.data.MyApp.instance.personalInfo;
				PersonalInfoProtocol.sendPersonalInfoRequest(number, 1, 0);
			}
		} catch (Exception ex) {}
	}
}
