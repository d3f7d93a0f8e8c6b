/*
 * Immutable country entry. getCode and getDialCode return the same int field, so either name
 * yields the international dialing code.
 */
package cn.beldano.um2.data;

/**
 * 国家信息：英文名、中文名、国际区号
 */
public final class CountryInfo {

	private String countryCode;
	private String name;
	private int code;

	public CountryInfo(String countryCode, String name, int code) {
		this.countryCode = countryCode;
		this.name = name;
		this.code = code;
	}

	public final String getCountryCode() {
		return countryCode;
	}

	public final String getName() {
		return name;
	}

	public final int getCode() {
		return code;
	}

	public final int getDialCode() {
		return code;
	}
}
