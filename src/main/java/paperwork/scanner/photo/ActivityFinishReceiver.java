/*
 * Finishes the DetectPDFActivity it holds whenever it receives any broadcast, without reading the
 * intent's action or extras.
 */
package paperwork.scanner.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActivityFinishReceiver extends BroadcastReceiver{
	final DetectPDFActivity activity;
	
	public ActivityFinishReceiver(DetectPDFActivity activity){
		this.activity=activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
