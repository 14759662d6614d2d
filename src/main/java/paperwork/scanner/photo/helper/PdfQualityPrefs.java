/*
 * Keys and limits for the PDF quality setting: values run from 10 to 100 in steps of 10, with a
 * default of 70.
 */
package paperwork.scanner.photo.helper;

public class PdfQualityPrefs {
	public static String prefsName="imageatopdf_pref";
	public static String qualityKey="setting_quality_pdf_file";
	public static int maxQuality=100;
	public static int minQuality=10;
	public static int qualityStep=10;
	public static int defaultQuality=70;
	public static String showDialogKey="setting_quality_pdf_file_flag";
}
