/*
 * Constant holder read statically; nothing in it needs an instance.
 */
package cn.beldano.um2.ui;

/**
 * Button labels shared by the card screens.
 */
final class SaveLabels {
	static final String saveToLocal = "保存到本地";
}
