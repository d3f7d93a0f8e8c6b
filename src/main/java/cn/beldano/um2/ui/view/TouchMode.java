/*
 * Three gesture states: no touch, a drag and a zoom.
 */
package cn.beldano.um2.ui.view;

//手势类型
enum TouchMode {
    NONE,
    DRAG,
    ZOOM;
}
