/*
 * Background export job for MainActivity. It works in two stages that share AppHelper.tempDir:
 * first each page image becomes its own one-page PDF there, then PdfCopy stitches every PDF in
 * that directory into one file named after the folder. Clearing the directory at the start of each
 * folder keeps another folder's pages out of the merge. A failure inside one folder is printed and
 * that folder is skipped, and the loop goes on to the next one.
 */
package paperwork.scanner.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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

import paperwork.scanner.photo.helper.AppHelper;
import paperwork.scanner.photo.model.Folder;

/**
 * Builds one merged PDF per selected folder in baseDir, collects their file URIs in pdfUris, then
 * sends code 3 to the activity handler.
 */
class PdfExportRunnable implements Runnable {

    final MainActivity activity;

    PdfExportRunnable(MainActivity activity)
    {
        this.activity = activity;
    }


    public void run()
    {
        // pdfUris is emptied on every run, so URIs from an earlier export never carry over. It is
        // filled only as merged files appear.
        activity.pdfUris.clear();
        // With nothing selected, no message is sent.
        if(MainActivity.selectedItems.size() > 0)
        {
            for(Folder folder : MainActivity.selectedItems)
            {
                File[] tempFiles = new File(AppHelper.tempDir).listFiles();
                if(tempFiles != null)
                {
                    for(File file : tempFiles)
                        file.delete();
                }
                String folderPath = AppHelper.documentsDir + folder.getName();
                // After the loop, folderFile points at the last folder processed.
                activity.folderFile = new File(folderPath);
                String[] names = new File(folderPath).list();
                ArrayList pages = new ArrayList();
                for(String name : names)
                {
                    // Only names of 18 digits followed by a jpg suffix count as pages; other files
                    // in the folder are left out.
                    if(name.matches("[0-9]{18}.jpg"))
                        pages.add(name);
                }

                // Page order comes from MainActivity.imageNameComparator. The merge below sorts
                // the page PDFs with the same comparator, so both stages agree.
                Collections.sort(pages, MainActivity.imageNameComparator);
                try
                {
                    // One single-page PDF per image in the temp folder
                    for(int i = 0; i < pages.size(); i++)
                    {
                        Rectangle rectangle;
                        // The 15th digit of the image name selects the page size
                        switch(Integer.parseInt(((String)pages.get(i)).substring(14, 15)))
                        {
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
                            // Digit 5 gives a fixed page of 241 by 156 points, wider than tall.
                            rectangle = new Rectangle(241F, 156F);
                            break;
                        // Digits 6 to 9 fall back to A4, the same as 1.
                        default:
                            rectangle = PageSize.A4;
                            break;
                        }
                        Document document = new Document(rectangle);
                        String page = (String)pages.get(i);
                        // The page PDF reuses the image name with the 4-character ".jpg" cut and
                        // ".pdf" added, so X.jpg becomes tempDir/X.pdf.
                        String pagePdfPath = AppHelper.tempDir + page.substring(0, page.length() - 4) + ".pdf";
                        Bitmap bitmap = BitmapFactory.decodeFile(folderPath + "/" + page);
                        ByteArrayOutputStream jpegBytes = new ByteArrayOutputStream();
                        // Decoding and re-encoding at quality 100 gives the JPEG bytes that
                        // Image.getInstance reads. decodeFile returns null for an unreadable file;
                        // compress then throws, which sends this folder to the catch.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpegBytes);
                        // The writer must be attached before document.open() so the content
                        // written after opening reaches the file.
                        PdfWriter.getInstance(document, new FileOutputStream(pagePdfPath));
                        Image image = Image.getInstance(jpegBytes.toByteArray());
                        if(image != null)
                        {
                            // scaleToFit keeps the aspect ratio and bounds the image by the page
                            // minus its default margins, so it fits on one page.
                            image.scaleToFit(document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin(),
                                    document.getPageSize().getHeight() - document.topMargin() - document.bottomMargin());
                            document.open();
                            document.add(image);
                            // Closing the document finishes this page's file before the merge
                            // reads it back.
                            document.close();
                        }
                    }

                    // Merge the single pages into one PDF named after the folder
                    String[] pagePdfNames = new File(AppHelper.tempDir).list();
                    // Every file now in tempDir is taken; after the clearing above, these are only
                    // this folder's page PDFs.
                    ArrayList pagePdfs = new ArrayList();
                    for(int i = 0; i < pagePdfNames.length; i++)
                    {
                        pagePdfs.add(pagePdfNames[i]);
                    }

                    Collections.sort(pagePdfs, MainActivity.imageNameComparator);
                    // With no page PDFs, no merged file is written here. The existence check below
                    // then decides whether a URI is added.
                    if(pagePdfs.size() > 0)
                    {
                        // PdfCopy imports each page with its own size, so the merged file keeps
                        // the per-page sizes chosen above.
                        Document merged = new Document();
                        // The output path is baseDir plus the folder name plus ".pdf";
                        // FileOutputStream overwrites any earlier file there.
                        PdfCopy copy = new PdfCopy(merged, new FileOutputStream(AppHelper.baseDir + folder.getName() + ".pdf"));
                        merged.open();

                        for(int i = 0; i < pagePdfs.size(); i++)
                        {
                            PdfReader reader = new PdfReader(AppHelper.tempDir + (String)pagePdfs.get(i));
                            // PDF page numbers start at 1, so the loop runs from 1 through
                            // getNumberOfPages inclusive.
                            for(int n = 1; n <= reader.getNumberOfPages(); n++)
                                copy.addPage(copy.getImportedPage(reader, n));
                        }

                        copy.close();
                        merged.close();
                    }
                    File pdfFile = new File(AppHelper.baseDir + folder.getName() + ".pdf");
                    if(pdfFile.exists())
                    {
                        activity.pdfUris.add(Uri.fromFile(pdfFile));
                    }
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            }
            // Code 3 is sent once, after all folders, even if some failed. By then pdfUris holds
            // only the folders whose merged file exists.
            Message message = new Message();
            message.what = 3;
            activity.handler.sendMessage(message);
        }
    }

}
