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
 * Builds one merged PDF per selected folder in baseDir, collects their file URIs in pdfPages, then
 * sends code 3 to the activity handler.
 */
class PdfExportRunnable implements Runnable {

    final MainActivity activity;

    PdfExportRunnable(MainActivity mainactivity)
    {
        activity = mainactivity;
    }


    public void run()
    {
        activity.pdfPages.clear();
        // With nothing selected, no message is sent at all.
        if(MainActivity.selectedItems.size() > 0)
        {
            for(Object item : MainActivity.selectedItems)
            {
                Folder folder = (Folder)item;
                // The temp directory is emptied for each folder, so pages from an earlier folder
                // are not merged into this one.
                File afile[] = (new File(AppHelper.tempDir)).listFiles();
                if(afile != null)
                {
                    for(File file : afile)
                        file.delete();
                }
                String s1 = AppHelper.documentsDir + folder.getName();
                activity.folderFile = new File(s1);
                String as[] = (new File(s1)).list();
                ArrayList arraylist = new ArrayList();
                for(String s5 : as)
                {
                    // Only names of 18 digits followed by ".jpg" are treated as pages.
                    if(s5.matches("[0-9]{18}.jpg"))
                        arraylist.add(s5);
                }

                Collections.sort(arraylist, MainActivity.imageNameComparator);
                try
                {
                    // One single-page PDF per image in the temp folder
                    for(int j1 = 0; j1 < arraylist.size(); j1++)
                    {
                        Rectangle rectangle;
                        // The 15th digit of the image name selects the page size
                        switch(Integer.parseInt(((String)arraylist.get(j1)).substring(14, 15)))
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
                            // Custom page of 241 by 156 points, at 72 points per inch about 85 by
                            // 55 mm.
                            rectangle = new Rectangle(241F, 156F);
                            break;
                        // Any other digit falls back to A4.
                        default:
                            rectangle = PageSize.A4;
                            break;
                        }
                        Document document = new Document(rectangle);
                        String s3 = s1 + "/" + (String)arraylist.get(j1);
                        String s4 = (String)arraylist.get(j1);
                        // Each page PDF keeps the image's base name, e.g. "<18 digits>.jpg"
                        // becomes tempDir + "<18 digits>.pdf", so the merge below sorts them the
                        // same way.
                        String ss = AppHelper.tempDir + s4.substring(0, s4.length() - 4) + ".pdf";
                        Bitmap bitmap = BitmapFactory.decodeFile(s3);
                        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, bytearrayoutputstream);
                        // The writer has to be attached before document.open().
                        PdfWriter.getInstance(document, new FileOutputStream(ss));
                        Image image = Image.getInstance(bytearrayoutputstream.toByteArray());
                        if(image != null)
                        {
                            // Scales the image into the area inside the margins, keeping its
                            // aspect ratio. Example: A4 is 595x842 points, and with the default
                            // 36-point margins that leaves 523x770.
                            float f = document.getPageSize().getWidth();
                            float f1 = document.leftMargin();
                            float f2 = document.rightMargin();
                            float f3 = document.getPageSize().getHeight();
                            float f4 = document.topMargin();
                            float f5 = document.bottomMargin();
                            float f6 = f3 - f4 - f5;
                            image.scaleToFit(f - f1 - f2, f6);
                            // open() runs only after the page size and writer are set. close()
                            // writes the single-page file.
                            document.open();
                            document.add(image);
                            document.close();
                        }
                    }

                    // Merge the single pages into one PDF named after the folder
                    String as2[] = new File(AppHelper.tempDir).list();
                    ArrayList arraylist1 = new ArrayList();
                    for(int j2 = 0; j2 < as2.length; j2++)
                    {
                        String s7 = as2[j2];
                        arraylist1.add(s7);
                    }

                    // File system listing order is not defined. Sorting with the image comparator
                    // keeps the pages in image order.
                    Collections.sort(arraylist1, MainActivity.imageNameComparator);
                    if(arraylist1.size() > 0)
                    {
                        Document document1 = new Document();
                        String ss1 = AppHelper.baseDir + folder.getName() + ".pdf";
                        // Output goes to baseDir plus the folder name plus ".pdf".
                        // FileOutputStream truncates any existing file of that name.
                        PdfCopy pdfcopy = new PdfCopy(document1, new FileOutputStream(ss1));
                        document1.open();

                        for(int k2 = 0; k2 < arraylist1.size(); k2++)
                        {
                            String s10 = AppHelper.tempDir + (String)arraylist1.get(k2);
                            PdfReader pdfreader = new PdfReader(s10);
                            // Each page PDF is appended whole, in sorted order.
                            for(int n = 1; n <= pdfreader.getNumberOfPages(); n++)
                                pdfcopy.addPage(pdfcopy.getImportedPage(pdfreader, n));
                        }

                        pdfcopy.close();
                        document1.close();
                    }
                    // The URI is added only when the merged file exists.
                    File file1 = new File(AppHelper.baseDir + folder.getName() + ".pdf");
                    if(file1.exists())
                    {
                        Uri uri = Uri.fromFile(file1);
                        activity.pdfPages.add(uri);
                    }
                }
                catch(Exception exception)
                {
                    // A failure in one folder is printed and the loop continues with the next
                    // folder.
                    exception.printStackTrace();
                }
            }
            // Code 3 is sent after all folders, even if some of them failed.
            Message message = new Message();
            message.what = 3;
            activity.handler.sendMessage(message);
        }
    }

}
