/*
 * Gives a touched view the press color on touch down and clears it to transparent on release or
 * cancel; other actions, such as moves, leave the color as it is.
 */
package paperwork.scanner.photo;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class PressHighlightListener implements View.OnTouchListener{
	final DetectPDFActivity activity;
	
	PressHighlightListener(DetectPDFActivity activity){
		this.activity=activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			view.setBackgroundColor(activity.getResources().getColor(R.color.press_color));
			return false;
		}
		else if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
			view.setBackgroundColor(Color.TRANSPARENT);
			return false;
		}
		// Returning false in every case leaves the event unconsumed, so click handling on the view
		// still runs.
		return false;
	}

}
