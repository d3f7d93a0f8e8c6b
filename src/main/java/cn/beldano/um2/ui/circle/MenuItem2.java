/*
 * Pairs a menu label with an icon drawable resource id; both are fixed at construction and read by
 * MenuAdapter when it draws each row.
 */
package cn.beldano.um2.ui.circle;

public final class MenuItem2 {
    final Circle_Main owner;
    private String label;
    private int iconResId;

    public MenuItem2(Circle_Main ow, String label, int iconId) {
        this.owner = ow;
        this.label = label;
        this.iconResId = iconId;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getIconResId() {
        return this.iconResId;
    }
}
