/*
 * Callback that receives the index of a chosen position.
 */
package cn.beldano.um2.ui;

public interface OnPositionListener
{
    public void onPositionSelected(int position);
}
