/*
 * Reads the document folder's page files, sorts them with PageSuffixComparator into the static
 * pagePaths list, and shows them in a ViewPager whose position drives the page counter. The
 * toolbar can start a rotation or a PDF conversion on a worker thread behind a progress dialog,
 * open the camera in add-page mode, or open the page list and reload when it returns. Leaving
 * checks the per-document preference that marks the PDF as current and offers a conversion first;
 * otherwise it shows a loaded interstitial or returns straight to MainActivity.
 */
package paperwork.scanner.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import paperwork.scanner.photo.helper.AppHelper;
import paperwork.scanner.photo.helper.PdfQualityPrefs;
import paperwork.scanner.photo.model.AppPreferences;
import paperwork.scanner.photo.model.MyApplication;

/**
 * Editor of the open document (MyApplication.currentFolderName): its pages one by one, rotate,
 * add a page, the page list, and the PDF.
 */
public class EditPDFActivity extends Activity implements View.OnClickListener {
    static final int REQUEST_PAGE_LIST = 1;
    // Full paths of the document's pages, in page order.
    static List pagePaths = new ArrayList();
    Context context;
    String documentName;
    AppPreferences prefs;
    Comparator pageComparator = new PageSuffixComparator(this);
    Handler handler = new ConvertResultHandler(this);
    // 1-based number of the page shown.
    int currentPage = 1;
    ImageView pageView;
    Bitmap currentBitmap;
    Bitmap scaledBitmap;
    int screenWidth;
    int screenHeight;
    boolean rotating;
    ProgressDialog progressDialog;
    Thread convertThread;
    String pdfFileName;
    AlertDialog resultDialog;
    InterstitialAd interstitialAd;
    boolean pendingConvert;
    ViewPager viewPager;
    TextView pageNumberText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_editpdf);
        this.context = this;
        AppHelper.setupBannerAd(this);
        this.prefs = AppPreferences.getInstance(this);
        // Read once here, so the document shown stays fixed for this screen's life.
        this.documentName = MyApplication.currentFolderName;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        // Requested at start-up; leave() shows it only if it has finished loading by then, and
        // otherwise goes on without it.
        this.interstitialAd = AppHelper.loadInterstitial(this);
        ((TextView) findViewById(R.id.tvDocName)).setText(this.documentName);
        this.pageNumberText = (TextView) findViewById(R.id.tvPageNumber);
        this.viewPager = (ViewPager) findViewById(R.id.vpPages);
        this.viewPager.setOnPageChangeListener(new PageChangeListener(this));
        for (int id : new int[]{R.id.ivBack, R.id.ivRotate, R.id.ivAddPage, R.id.ivPageList, R.id.ivMakePdf}) {
            findViewById(id).setOnClickListener(this);
        }
        loadPages(0);
    }

    // Reads the page files again and shows the given page (0-based).
    void loadPages(int position) {
        // The static list is cleared and refilled on every call, so each reload reflects the files
        // on disk, including pages added or reordered elsewhere.
        pagePaths.clear();
        // list() returns null when the folder is missing or unreadable, and that case gives an
        // empty page list.
        String[] names = new File(AppHelper.documentsDir + this.documentName).list();
        List<String> pages = new ArrayList<String>();
        if (names != null) {
            for (String name : names) {
                // Only names of 18 digits before jpg count as pages. This is the form
                // EffectPDFActivity.addPage writes: 14 digits of time, the page size index and a
                // three-digit counter.
                if (name.matches("[0-9]{18}.jpg")) {
                    pages.add(name);
                }
            }
        }
        Collections.sort(pages, this.pageComparator);
        for (String name : pages) {
            pagePaths.add(AppHelper.documentsDir + this.documentName + "/" + name);
        }
        // A new adapter each time makes the pager rebuild its pages from the refilled list.
        this.viewPager.setAdapter(new PhotoPagerAdapter(this));
        // ViewPager clamps an out-of-range position, so the counter reads back getCurrentItem
        // rather than the requested value.
        this.viewPager.setCurrentItem(position);
        showPageNumber(this.viewPager.getCurrentItem());
    }

    void showPageNumber(int position) {
        // For example, position 2 with 5 pages shows 3/5.
        this.currentPage = position + 1;
        this.pageNumberText.setText(this.currentPage + "/" + pagePaths.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                leave();
                break;
            case R.id.ivRotate:
                // Ignored while a rotation is already running or when there are no pages.
                if (!this.rotating && pagePaths.size() > 0) {
                    // Each pager page carries its path as a tag, so the tag finds the view of the
                    // page on screen; its photo ImageView is stored in pageView for
                    // RotatePhotoRunnable.
                    this.pageView = (ImageView) this.viewPager.findViewWithTag(pagePaths.get(this.currentPage - 1)).findViewById(R.id.photo);
                    this.progressDialog = ProgressDialog.show(this, null, getString(R.string.rotating));
                    new Thread(new RotatePhotoRunnable(this)).start();
                }
                break;
            case R.id.ivAddPage:
                // The flag makes EffectPDFActivity append the capture to this document instead of
                // asking for a new name.
                MyApplication.addPageMode = true;
                startActivity(new Intent(this, CameraPreviewActivity.class));
                break;
            case R.id.ivPageList:
                Intent intent = new Intent(this, ListPhotoDragDropActivity.class);
                // pagePaths is a raw static list, so it is copied into an ArrayList for the
                // string-list extra.
                intent.putStringArrayListExtra("mlist", new ArrayList<String>(pagePaths));
                intent.putExtra("folder_name", this.documentName);
                intent.putExtra("photo_path", AppHelper.documentsDir + this.documentName);
                startActivityForResult(intent, REQUEST_PAGE_LIST);
                break;
            case R.id.ivMakePdf:
                convertDocument();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAGE_LIST) {
            // By default the page that was shown is kept. A photo tapped in the list overrides it,
            // and the flag is reset so a later return does not reuse it.
            int position = this.currentPage - 1;
            if (MyApplication.photoClicked) {
                MyApplication.photoClicked = false;
                position = MyApplication.clickedPhotoPosition;
            }
            loadPages(position);
        }
    }

    // Asks for the quality first unless the user switched the question off.
    void convertDocument() {
        // The stored flag means "don't ask" and is false by default, so the quality dialog shows
        // until the user switches it off.
        if (this.prefs.getBoolean(PdfQualityPrefs.showDialogKey, false)) {
            confirmAndConvert();
        } else {
            AppHelper.showQualityDialog(this, new ConfirmClickListener(this));
        }
    }

    void confirmAndConvert() {
        this.progressDialog = ProgressDialog.show(this, null, getString(R.string.converting_pdf));
        this.convertThread = new Thread(new PdfBuildRunnable(this));
        this.convertThread.start();
    }

    void dismissProgress() {
        // Does nothing when no dialog was opened or it has already closed.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    void shareDocument() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        // Points at baseDir plus the document name plus .pdf, passed as a file: URI.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppHelper.baseDir + this.documentName + ".pdf")));
        intent.putExtra(Intent.EXTRA_SUBJECT, this.documentName);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    // A document whose PDF is not up to date offers to make it first.
    void leave() {
        // The preference keyed by the document name is true when the PDF matches the pages;
        // EffectPDFActivity.addPage sets it to false.
        if (!this.prefs.getBoolean(this.documentName, false)) {
            this.resultDialog = new AlertDialog.Builder(this).setMessage(getString(R.string.convert_first))
                    .setPositiveButton(R.string.make_pdf, new ProceedDialogClickListener(this, false))
                    .setNegativeButton(R.string.leave, new ProceedDialogClickListener(this, true)).create();
            this.resultDialog.show();
        } else if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        } else {
            proceedWithoutAd();
        }
    }

    void proceedWithoutAd() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP closes the activities above an existing MainActivity in the task instead of
        // stacking another one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through leave(), so the PDF check and the ad apply to the hardware button too;
        // returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
