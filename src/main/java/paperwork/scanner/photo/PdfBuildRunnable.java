/*
 * Builds the document's PDF in the background. It empties tempDir, turns each page JPEG in the
 * document folder into a one-page PDF there, then merges those PDFs into baseDir as
 * documentName.pdf. On success pdfFileName is set, and a caught build error nulls it. Either way
 * message 3 goes to the activity's handler, where ConvertResultHandler reports the outcome. Both
 * file lists are ordered with the activity's pageComparator.
 */
package paperwork.scanner.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import paperwork.scanner.photo.helper.AppHelper;
import paperwork.scanner.photo.helper.PdfQualityPrefs;

class PdfBuildRunnable implements Runnable{

	final EditPDFActivity activity;
	PdfBuildRunnable(EditPDFActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		try{
			int saveQuality = activity.prefs.getInt(PdfQualityPrefs.qualityKey, PdfQualityPrefs.defaultQuality);
			int quality;
			// An out-of-range saved quality falls back to maxQuality rather than the nearer bound,
			// so a value below minQuality also yields the highest setting.
			if(saveQuality > PdfQualityPrefs.maxQuality || saveQuality < PdfQualityPrefs.minQuality){
				quality = PdfQualityPrefs.maxQuality;
			}else{
				quality = saveQuality;
			}
			
			// Emptying tempDir first matters because every file left there is merged into the
			// output below.
			File[] cacheFiles = new File(AppHelper.tempDir).listFiles();
			for(File cacheFile : cacheFiles){
				cacheFile.delete();
			}
			
			String path = AppHelper.documentsDir + activity.documentName;
			File documentDir = new File(path);
			String[] sarray = documentDir.list();

			List<String> convertArray = new ArrayList<String>();
			for(String imgFile : sarray){
				// Only names with 18 digits before the extension count as pages; any other file in
				// the folder is ignored.
				if(imgFile.matches("[0-9]{18}.jpg")){
					convertArray.add(imgFile);
				}
			}
			Collections.sort(convertArray,activity.pageComparator);

			try{
				for(int i=0; i<convertArray.size(); i++){
					Rectangle rectangle;
					// the page size index is stored in the file name
					int pagesize = Integer.parseInt(convertArray.get(i).substring(14, 15));
					
					// Character 14 is the fifteenth digit. Values 0 to 5 choose a size, and any
					// other digit, such as 7, falls back to A4.
					switch(pagesize){
					case 0:
						rectangle = PageSize.LETTER;
						break;
					case 1:
						rectangle = PageSize.A4;
						break;
					case 2:
						rectangle = PageSize.LEGAL;
						break;
					case 3:
						rectangle = PageSize.A3;	
						break;
					case 4:
						rectangle = PageSize.A5;
						break;
					case 5:
						rectangle = new Rectangle(241, 156);
						break;
					default:
						rectangle = PageSize.A4;
						break;
					}	
					Document document = new Document(rectangle);
					
					String outFile = path + "/" + convertArray.get(i);
					String tempFileName = convertArray.get(i);
					// The temporary PDF keeps the JPEG's 18-digit base name with .pdf in place of
					// .jpg, so sorting tempDir looks at the same character positions as sorting
					// the JPEG list did.
					String temppdffilepath = AppHelper.tempDir
							+ tempFileName.substring(0,
									tempFileName.length() - 4) + ".pdf";
					Bitmap smallBmp = BitmapFactory.decodeFile(outFile);
					ByteArrayOutputStream bout = new ByteArrayOutputStream();
					smallBmp.compress(Bitmap.CompressFormat.JPEG, quality, bout);
					PdfWriter.getInstance(document,
							new FileOutputStream(temppdffilepath));
					Image itextImage = Image.getInstance(bout.toByteArray());
					if (null != itextImage) {
						// The image is scaled to fit inside the page minus its margins while
						// keeping its aspect ratio.
						itextImage.scaleToFit(document.getPageSize().getWidth()
								- document.leftMargin()
								- document.rightMargin(), document
								.getPageSize().getHeight()
								- document.topMargin()
								- document.bottomMargin());
						document.open();
						document.add(itextImage);
						document.close();
					}
				}
				
				File tempDir = new File(AppHelper.tempDir);
				String[] temps = tempDir.list();

				List<String> tempArrray = new ArrayList<String>();
				for (String tempFile : temps) {
					tempArrray.add(tempFile);
				}
				Collections.sort(tempArrray,activity.pageComparator);

				// When tempDir holds no PDFs, nothing is written and pdfFileName keeps its earlier
				// value.
				if (tempArrray.size() > 0) {
					Document docs = new Document();
					PdfCopy copy = new PdfCopy(docs,new FileOutputStream(AppHelper.baseDir + activity.documentName + ".pdf"));
					docs.open();
					for (int j = 0; j < tempArrray.size(); j++) {
						PdfReader pdfReader = new PdfReader(AppHelper.tempDir
								+ tempArrray.get(j));
						for (int n = 1; n <= pdfReader.getNumberOfPages(); n++) {
							// PdfReader numbers pages from 1, so the loop runs from 1 through
							// getNumberOfPages inclusive.
							copy.addPage(copy.getImportedPage(pdfReader, n));
						}
					}
					copy.close();
					docs.close();
					activity.pdfFileName = activity.documentName + ".pdf";
				}			
			}catch(Exception e){
				activity.pdfFileName = null;
				e.printStackTrace();
			}
			
			Message message = new Message(); 
			message.what = 3;  
			activity.handler.sendMessage(message);
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
}
