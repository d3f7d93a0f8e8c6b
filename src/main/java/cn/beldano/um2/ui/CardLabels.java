/*
 * Holds shared, mutable label strings for sending and exchanging business cards, plus an empty
 * label.
 */
package cn.beldano.um2.ui;

public final class CardLabels {
	public static String sendCardLabel = "发送名片";
	public static String exchangeCardLabel = "交换名片";
	public static String emptyLabel = "";
}
