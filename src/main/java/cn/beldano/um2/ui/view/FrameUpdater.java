/*
 * Applies a stored left, top, right, bottom frame to the host's view when run; as a Runnable, the
 * change can be deferred.
 */
package cn.beldano.um2.ui.view;

//更新View绘制区
final class FrameUpdater implements Runnable {
    //所属View宿主
	final ViewHost host;
	//左，上，右，下的坐标
    final private Integer[] frames;
    
    FrameUpdater(ViewHost view, Integer[] to) {
        super();
        this.host = view;
        this.frames = to;
    }

    @Override
    public final void run() {
    	host.view.setFrame(frames[0], frames[1], frames[2], frames[3]);
    }
}
