/*
 * Finishes background work on the thread whose Looper the no-argument Handler constructor bound it
 * to, updating EditPDFActivity state that RotatePhotoRunnable and PdfBuildRunnable leave behind.
 * Message 1 shows the scaledBitmap the rotation stored. Message 3 reads pdfFileName and
 * documentName from the PDF build and offers a result dialog whose buttons call back through this
 * handler's activity. Every message, including unknown ones, ends with dismissProgress.
 */
package paperwork.scanner.photo;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

import paperwork.scanner.photo.helper.AppHelper;

/**
 * Message 1 finishes a rotation, 2 a failed one, and message 3 finishes a PDF build.
 */
class ConvertResultHandler extends Handler{
	final EditPDFActivity activity;
	
	ConvertResultHandler(EditPDFActivity activity){
		super();
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		
		case 1:{
			if(activity.progressDialog != null){
				activity.progressDialog.dismiss();
			}
			// Clearing rotating here ends the rotation that RotatePhotoRunnable flagged when it
			// started.
			activity.rotating=false;
			activity.pageView.setImageBitmap(activity.scaledBitmap);
			break;
		}
		case 2:{
			activity.rotating=false;
			Toast.makeText(activity.context, activity.getString(R.string.save_failed), Toast.LENGTH_LONG).show();
			break;
		}
		case 3:{
			try{
				if(activity.progressDialog!=null){
					activity.progressDialog.dismiss();
				}
				// The PDF build has finished by the time message 3 arrives, so its thread
				// reference is cleared before the outcome is shown.
				activity.convertThread=null;
					
				// pdfFileName is null when PdfBuildRunnable caught a build error, which leads to
				// the error toast below.
				if(activity.pdfFileName!=null && activity.pdfFileName!=""){
					AlertDialog.Builder resultDialogBuilder = new AlertDialog.Builder(activity);
							
					//show result dialog
					resultDialogBuilder.setTitle(activity.getString(R.string.successful));
							
					String size = "";
					String docFileName=activity.documentName+".pdf";
					File pdfFileForSize = new File(AppHelper.baseDir+docFileName);
							
					try{
						if(pdfFileForSize.exists()){
							long sizeL = pdfFileForSize.length();
							// Rounds to two decimals: 2,621,440 bytes shows "2.5 MB" and 1,536
							// shows "1.5 KB". Exactly 1024 stays "1024 B" because the comparisons are
							// strict.
							if(sizeL > 1024*1024){
								size = "("+ (Math.round(((double)sizeL / (1024 * 1024)) * 100)) / (double)100 +" MB)";
							}else if(sizeL > 1024){
								size = "("+ (Math.round(((double)sizeL / 1024) * 100)) / (double)100 +" KB)";
							}else{
								size = "("+sizeL+" B)";
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					// Only the last name segment of baseDir is shown, and the JPEG folder name is
					// docFileName with ".pdf" removed, which is documentName itself.
					resultDialogBuilder.setMessage("PDF file saved in: /SDCard/"+new File(AppHelper.baseDir).getName()+"/"+docFileName+" " + size +"\n\n"
							+"JPEG files saved in: /SDCard/"+new File(AppHelper.baseDir).getName()+"/Documents/"+docFileName.replace(".pdf", "")+"/");
					resultDialogBuilder.setCancelable(true);
							
					// The OK and Share listeners receive this handler so they can reach the
					// activity through its field.
					resultDialogBuilder.setPositiveButton(R.string.ok_button, new DismissProgressListener(this));
					resultDialogBuilder.setNegativeButton(R.string.share, new ShareClickListener(this));
					resultDialogBuilder.setNeutralButton("Open PDF", new OpenPdfClickListener(this, pdfFileForSize));
										
					activity.resultDialog = resultDialogBuilder.create();
					
					activity.resultDialog.show();
				}else{
					Toast.makeText(activity.context, "Error convert file to PDF!", Toast.LENGTH_LONG).show();
				}
						
				// The flag is set true even after a failed build; RotatePhotoRunnable sets the
				// same flag false after it rewrites a page.
				activity.prefs.setDocumentFlag(activity.documentName, true);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		}
		}
		activity.dismissProgress();
		super.handleMessage(msg);
	}
}
