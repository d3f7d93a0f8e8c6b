/*
 * Watches scrolling of the explorer list: a touch scroll sets the adapter's scrolling flag, and
 * once scrolling stops each row now on screen is passed to toggleFileSelection.
 */
package cn.beldano.um2.ui.message;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class FileListScrollListener implements OnScrollListener{
	final FileExplorerNext owner;
	FileListScrollListener(FileExplorerNext owner){
		this.owner=owner;
	}
    @Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
    	switch(scrollState){
    	
	    	case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:{
	    		if(owner.explorerAdapter!=null){
	    			owner.explorerAdapter.scrolling=true;
	    		}
	    	}break;
	    	case OnScrollListener.SCROLL_STATE_IDLE:{
	    		int curFirstPos=owner.listView.getFirstVisiblePosition();
				int curLastPost=owner.listView.getLastVisiblePosition();
				// first and last become the smaller and larger visible position; first 5 and last
				// 2 give the range 2 to 5, while 3 and 9 give 3 to 9.
				int first = (curFirstPos > curLastPost ? curLastPost : curFirstPos);
				int last = ((first == curFirstPos) ? curLastPost : curFirstPos);
				for (int i = first; i <= last; i++) {
					FileExplorerNext.toggleFileSelection(owner, i);
				}
	    	}break;
    	}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
