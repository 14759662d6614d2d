/*
 * Dialog button listener that either shows the interstitial ad, falling back to proceedWithoutAd
 * when it has not loaded, or marks a conversion pending and starts it directly.
 */
package paperwork.scanner.photo;

import android.content.DialogInterface;

class ProceedDialogClickListener implements android.content.DialogInterface.OnClickListener{

	final EditPDFActivity activity;
	final boolean willShowInterstitial;
	
	ProceedDialogClickListener(EditPDFActivity activity, boolean willShowInterstitial){
		this.activity=activity;
		this.willShowInterstitial=willShowInterstitial;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try{
			if(willShowInterstitial){
				if(activity.interstitialAd.isLoaded()){
					activity.interstitialAd.show();
				}else{
					activity.proceedWithoutAd();
				}
				
			}else{
				activity.pendingConvert=true;
				activity.convertDocument();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// The result dialog is dismissed after either path, even when an exception was caught
		// above.
		if(activity.resultDialog!=null){
			activity.resultDialog.dismiss();
		}
	}
}
