/*
 * Turns a two-finger pinch on the map into one zoom step. A second finger records the starting
 * spacing, moves track the latest spacing, and lifting a finger compares the two to zoom in or out
 * once.
 */
package cn.beldano.um2.ui.message;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class  PinchZoomTouchListener implements OnTouchListener{
	final WebMapActivity owner;
	PinchZoomTouchListener(WebMapActivity owner){
		this.owner=owner;
	}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Handle touch events here...
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
	        case MotionEvent.ACTION_DOWN:
	        	owner.touchMode = owner.MODE_ZOOM;
	        	break;
	        	
	        case MotionEvent.ACTION_POINTER_DOWN:
	        	owner.startDistance = WebMapActivity.getPointerDistance(event);
				
	            // A spacing of 10 or less is ignored: the mode stays MODE_ZOOM, in which moves do
	            // nothing.
	            if (owner.startDistance > 10f) {
	            	owner.touchMode = owner.MODE_PAN;
	            }
	            break;
	            
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_POINTER_UP:
	        	
	        	// Fingers starting 200 apart and ending 350 apart zoom in, ending 120 apart zoom
	        	// out, and equal spacing changes nothing.
	        	if(owner.touchDistance>10){
	        		
	        		if(owner.startDistance>owner.touchDistance){
	        			owner.changeZoom(false);
	        		}else if(owner.startDistance<owner.touchDistance){
	        			owner.changeZoom(true);
	        		}
	        	}
	        	
	        		owner.startDistance = owner.touchDistance;
	        		
	        	
		        	owner.touchMode = owner.MODE_NONE;
	        	break;
	        	
	        case MotionEvent.ACTION_MOVE:
	        	if (owner.touchMode == owner.MODE_ZOOM) {
	        	
		        } else if (owner.touchMode == owner.MODE_PAN) {
		        	 
		        	 float s = WebMapActivity.getPointerDistance(event);
		        	 if(s>10f){
		        		 owner.touchDistance = s;
		        	 }
		        }
	        	break;
			}
			// Returning true consumes every touch, so the view's own touch handling never sees
			// these events.
			return true; // indicate event was handled
		}

}
