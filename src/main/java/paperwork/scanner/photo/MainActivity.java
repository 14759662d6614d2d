/*
 * Runs the scanner's home screen: it lists the document folders under AppHelper.documentsDir as a
 * grid or a list, starts a capture by camera or gallery pick, filters folders by name, and offers
 * a select mode for rename, delete and PDF export. loadFolders, resetToMainView and searchFiles
 * each rebuild the static folderItems list from disk, sort it by sortType and notify the adapter
 * chosen by listType. The flags isSearching and isSelecting decide which header controls are
 * visible and what Back does. A picked image goes into MyApplication.sourceBitmap before
 * DetectPDFActivity starts, and MyApplication.needsRefresh tells onResume to refresh the view.
 */
package paperwork.scanner.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;

import paperwork.scanner.photo.adapter.FolderGridAdapter;
import paperwork.scanner.photo.adapter.ListItemAdapter;
import paperwork.scanner.photo.model.MyApplication;
import paperwork.scanner.photo.model.AppPreferences;
import paperwork.scanner.photo.model.Folder;
import paperwork.scanner.photo.helper.AppHelper;
import paperwork.scanner.photo.helper.AppRater;
import paperwork.scanner.photo.helper.BitmapUtils;
import paperwork.scanner.photo.helper.PdfQualityPrefs;

@SuppressLint({"DefaultLocale", "ClickableViewAccessibility", "InflateParams"})
public class MainActivity extends Activity implements View.OnClickListener
{
    // Static, so it is shared with the listener classes built with this activity; it holds the
    // folders currently chosen in select mode, and its size is what showSelectMode displays.
    public static List<Folder> selectedItems;
    // Static list that both adapters are built over (see showGridView and showListView). It is
    // cleared and refilled in place, never replaced after initHelpers, so a notifyDataSetChanged
    // call shows the new contents.
    public static List<Folder> folderItems;
    public ImageView shareButton;
    public ListItemAdapter listAdapter;
    // 0 selects the grid layout and FolderGridAdapter; any other value selects the list layout and
    // ListItemAdapter.
    public int listType;
    // Read from the "sort_type" preference in loadFolders; 0 sorts folders with
    // sortByDateComparator and any other value with sortByNameComparator.
    public static int sortType;
    public LinearLayout selectLine;
    public LinearLayout selectLine2;
    public TextView headerText;
    public ImageView backButtonSelect;
    ImageView cameraButton;
    ProgressDialog progressDialog;
    ImageView galleryButton;
    AlertDialog dialog;
    RelativeLayout cameraGalleryLayout;
    PopupWindow menuPopup;
    private LayoutInflater inflater;
    Uri imageUri;
    public ImageView deleteButton;
    private ImageView pdfButton;
    // Raw comparators shared by every scan method; the first two order Folder entries and
    // imageNameComparator orders page file names inside one folder.
    static Comparator sortByDateComparator = new FolderDateDescComparator();
    static Comparator sortByNameComparator = new FolderNameComparator();
    static Comparator imageNameComparator = new FileNameComparator();
    // Replaced with a fresh list by convertToPdf before each export thread starts.
    ArrayList pdfUris;
    public RelativeLayout mainLayout;
    private File[] fileArray;
    private String[] fileNames;
    private LinearLayout contentLayout;
    public FolderGridAdapter gridAdapter;
    private EditText searchText;
    public TextView selectCountText;

    public ImageView setListButton;
    public ImageView searchButton;

    Thread pdfThread;
    private ImageView backButton;
    public ImageView clearSearchButton;

    private RelativeLayout searchLayout;
    public ImageView logoImage;

    public ImageView editButton;

    public boolean isSearching = false;

    public boolean isSelecting = false;
    // Cleared together with isSelecting in exitSelectMode.
    boolean isSelectionStarted = false;

    Context context;
    // Starts at 0, so the first Back press on the main view always shows the exit toast instead of
    // finishing.
    private long lastBackPressTime;
    // Passed to startActivityForResult for both gallery intents; onActivityResult does not check
    // it and handles any result that carries data.
    public static int REQUEST_PICK_IMAGE = 101;
    public static int ORDER_ASCENDING = 0;
    public static int ORDER_DESCENDING = 1;
    AppPreferences preferences;
    File folderFile;

    // Has the View-parameter signature used for android:onClick binding and only forwards to the
    // dialog builder below.
    public void BuyPro(View v){
        BuyPro();
    }
    // Builds a cancelable dialog and stores it in dialog, so onDestroy can dismiss it if it is
    // still showing.
    final void BuyPro() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.buy_pro));
        builder.setMessage(getString(R.string.buy_pro_content));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.ok), new BuyProConfirmListener(this));
        builder.setNegativeButton(getString(R.string.later), new DismissDialogListener(this));
        dialog = builder.create();
        dialog.show();
    }

    // Tries the store app's search URI first; if starting it throws anything, it falls back to the
    // Play Store web URL in a browser, and a second failure is only logged.
    public void MoreApp(View v){
        try {
            Intent viewIntent =
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:ExampleDeveloper"));
            startActivity(viewIntent);
        } catch (Exception e) {
            //if market app is not installed, open by default browser
            try {
                Intent viewIntent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/search?q=pub:ExampleDeveloper"));
                startActivity(viewIntent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    // Returns the MediaStore ORIENTATION value for the image, in degrees. It stays 0 when the
    // query gives no cursor or any row count other than exactly one. The cursor is closed on both
    // paths.
    protected int getImageOrientation(Uri selectedImage) {
        int orientation = 0;
        final String[] projection = new String[]{MediaStore.Images.Media.ORIENTATION};
        final Cursor cursor = getContentResolver()
                .query(selectedImage, projection, null, null, null);
        if (cursor != null && cursor.getCount() == 1) {
            cursor.moveToFirst();
            orientation = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }

        return orientation;
    }
    // Handler bound to this activity through MainActivityHandler; the lint suppression covers the
    // warning about a Handler holding an Activity.
    @SuppressLint("HandlerLeak")
    Handler handler = new MainActivityHandler(this);

    // Must run after bindViews, because each of these fields is null until findViewById has filled
    // it in.
    private void bindClickListeners() {
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        setListButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        clearSearchButton.setOnClickListener(this);
        backButtonSelect.setOnClickListener(this);
        editButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        pdfButton.setOnClickListener(this);
    }

    // Needs this.context set first, since the inflater is created from it; onCreate assigns
    // context before calling this.
    private void bindViews() {
        headerText = (TextView) findViewById(R.id.tvHeader);
        inflater = LayoutInflater.from(this.context);
        this.deleteButton = (ImageView) findViewById(R.id.maindelete);
        this.shareButton = (ImageView) findViewById(R.id.mainshare);
        this.editButton = (ImageView) findViewById(R.id.mainedit);
        this.mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        this.selectLine = (LinearLayout) findViewById(R.id.selectline);
        this.selectLine2 = (LinearLayout) findViewById(R.id.selectline2);
        this.searchText = (EditText) findViewById(R.id.search_text);
        this.selectCountText = (TextView) findViewById(R.id.selecttext);
        this.clearSearchButton = (ImageView) findViewById(R.id.search_text_delete);
        this.searchLayout = (RelativeLayout) findViewById(R.id.search_relative);
        this.setListButton = (ImageView) findViewById(R.id.main_setlist);
        this.searchButton = (ImageView) findViewById(R.id.main_search);
        this.backButton = (ImageView) findViewById(R.id.mainback);
        this.logoImage = (ImageView) findViewById(R.id.mainlogo);
        this.contentLayout = (LinearLayout) findViewById(R.id.main_linear);
        this.backButtonSelect = (ImageView) findViewById(R.id.mainback2);
        this.cameraGalleryLayout = (RelativeLayout) findViewById(R.id.rlCameraGallery);
        this.cameraButton = (ImageView) findViewById(R.id.ivMainCamera);
        this.galleryButton = (ImageView) findViewById(R.id.ivMainGallery);
        this.pdfButton = (ImageView) findViewById(R.id.ivPdf);
    }

    // Here the cancel label sits on the positive button with SafeDismissListener, and
    // DeleteConfirmListener is attached to the negative button, which carries the ok label.
    private void showDeleteDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("Delete");
        alertBuilder.setMessage(this.getString(R.string.dialog_delete_titel));
        alertBuilder.setPositiveButton(R.string.cancel_button, new SafeDismissListener(this));
        alertBuilder.setNegativeButton(R.string.ok_button, new DeleteConfirmListener(this));
        this.dialog = alertBuilder.create();
        this.dialog.show();
    }

    // Must run before loadFolders, which reads preferences and clears folderItems. Because the
    // lists are static, a new activity instance replaces the lists any earlier instance used.
    private void initHelpers() {
        preferences = new AppPreferences(this, PdfQualityPrefs.prefsName, MODE_PRIVATE);
        folderItems = new ArrayList();
        selectedItems = new ArrayList();
    }

    // With more than one folder selected it only shows a toast. Otherwise the field is prefilled
    // with the first selected folder's name and selects all text on focus. ShowKeyboardTask runs
    // on a Timer thread 100 ms after the dialog is shown.
    private void showRenameDialog() {
        if (selectedItems.size() > 1) {
            Toast.makeText(this.context, getString(R.string.only_one_rename), Toast.LENGTH_LONG).show();
            return;
        }
        View v = this.inflater.inflate(R.layout.rename2, null);
        EditText renameEditText = (EditText) v.findViewById(R.id.rename_edittext);
        renameEditText.setSelectAllOnFocus(true);
        renameEditText.setText(selectedItems.get(0).getName());
        this.dialog = new AlertDialog.Builder(this.context).setTitle(getString(R.string.rename)).setView(v).setPositiveButton(getString(R.string.save), new RenameConfirmListener(this, v)).setNegativeButton(getString(R.string.cancel), new DialogDismissListener(this)).create();
        this.dialog.show();
        new Timer().schedule(new ShowKeyboardTask(this), 100);
    }

    // The progress dialog can be cancelled by the user. The export itself runs in
    // PdfExportRunnable on a separate thread, not on the UI thread.
    private void convertToPdf() {
        this.progressDialog = ProgressDialog.show(this.context, null, getString(R.string.converting_pdf));
        this.progressDialog.setCancelable(true);
        // pdfUris is replaced before the export thread starts, so each export begins with an
        // empty list.
        this.pdfUris = new ArrayList();
        this.pdfThread = new Thread(new PdfExportRunnable(this));
        this.pdfThread.start();
    }

    // The dialog appears only while the version-specific preference key is missing or true; the
    // default of true makes it show on a fresh install.
    private void showUpdateDialogIfFirstRun() {
        if (preferences.getBoolean("first_time_running_version_2.0.8", true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.update_information_title) + "2.0.8");
            builder.setMessage(getString(R.string.update_information_content));
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.ok_button, new FirstTimeFlagListener(this));
            builder.setNegativeButton(R.string.rate_5star_button, new FirstTimeRunListener(this));
            this.dialog = builder.create();
            this.dialog.show();
        }
    }

    // Leaves search mode. It restores the header controls, empties the search field, hides the
    // soft keyboard if a view has focus, and rescans every folder, unlike searchFiles, which keeps
    // only matches.
    public void resetToMainView() {
        int i;
        this.logoImage.setVisibility(View.VISIBLE);
        this.headerText.setVisibility(View.VISIBLE);
        this.setListButton.setVisibility(View.VISIBLE);
        this.pdfButton.setVisibility(View.VISIBLE);
        this.searchButton.setVisibility(View.VISIBLE);
        this.backButton.setVisibility(View.GONE);
        this.searchText.setText("");
        this.searchLayout.setVisibility(View.GONE);
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        folderItems.clear();
        File mainFolder = new File(AppHelper.documentsDir);
        // listFiles returns null when the directory cannot be listed, and the null check then
        // leaves folderItems empty.
        File[] folderArray = mainFolder.listFiles();
        if (folderArray != null) {
            for (i = 0; i < folderArray.length; i++) {
                String[] objectArray = folderArray[i].list();
                ArrayList array = new ArrayList();
                if (objectArray != null && objectArray.length > 0) {
                    int j;
                    for (j = 0; j < objectArray.length; j++) {
                        // Only files whose names fit this pattern count as pages; a folder with
                        // none is left out of the list entirely.
                        if (objectArray[j].matches("[0-9]{18}.jpg")) {
                            array.add(objectArray[j]);
                        }
                    }
                    if (array.size() > 0) {
                        Collections.sort(array, imageNameComparator);
                        // The date comes from the first sorted page name: "123456789012345678.jpg"
                        // gives "1234-56-78". The other arguments are the folder name, the page
                        // count, that first file name and false for unselected.
                        folderItems.add(new Folder(folderArray[i].getName(), ((String) array.get(0)).substring(0, 4) + "-" + ((String) array.get(0)).substring(4, 6) + "-" + ((String) array.get(0)).substring(6, 8), array.size(), (String) array.get(0), false));
                    }
                }
            }
        }
        // sortType 0 uses sortByDateComparator (FolderDateDescComparator); any other value uses
        // sortByNameComparator (FolderNameComparator).
        if (sortType == 0) {
            Collections.sort(folderItems, sortByDateComparator);
        } else {
            Collections.sort(folderItems, sortByNameComparator);
        }
        // Only the adapter of the active layout is notified; it already holds folderItems, so no
        // new adapter is needed.
        if (listType == 0) {
            this.gridAdapter.notifyDataSetChanged();
        } else {
            this.listAdapter.notifyDataSetChanged();
        }
        this.isSearching = false;
    }

    // Any result with non-null data is handled. The previous shared bitmap is recycled before the
    // new one is loaded. Only a landscape bitmap is rotated: 4000x3000 with orientation 90 becomes
    // 3000x4000, while a portrait bitmap stays as loaded whatever its orientation. Any exception
    // in these steps is logged, and DetectPDFActivity is then not opened.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            imageUri = data.getData();
            if (MyApplication.sourceBitmap != null) {
                if (!MyApplication.sourceBitmap.isRecycled()) {
                    MyApplication.sourceBitmap.recycle();
                }
                MyApplication.sourceBitmap = null;
            }
            MyApplication.sourceBitmap = BitmapUtils.loadBitmap(context, data.getData());

            float rotation = 0;
            try {
                rotation = getImageOrientation(imageUri);
                if (MyApplication.sourceBitmap.getWidth() > MyApplication.sourceBitmap.getHeight()) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    MyApplication.sourceBitmap = Bitmap.createBitmap(MyApplication.sourceBitmap, 0, 0, MyApplication.sourceBitmap.getWidth(),
                            MyApplication.sourceBitmap.getHeight(), matrix, true);
                }

                Intent intent = new Intent(context, DetectPDFActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on the clicked view's id; each button registered in bindClickListeners has a
        // case here.
        switch (v.getId()) {
            case R.id.ivMainCamera:
                // Both capture paths clear MyApplication.addPageMode before they leave this
                // screen.
                MyApplication.addPageMode = false;
                Intent cam = new Intent(context, CameraPreviewActivity.class);
                startActivity(cam);
                break;

            case R.id.ivMainGallery:
                MyApplication.addPageMode = false;
                try {
                    Intent gallery = new Intent(
                            Intent.ACTION_PICK);
                    gallery.setType("image/*");
                    // If starting the ACTION_PICK intent throws, for example because no activity
                    // handles it, the ACTION_GET_CONTENT intent below is tried with the same
                    // request code.
                    startActivityForResult(gallery, REQUEST_PICK_IMAGE);
                } catch (Exception e) {
                    Intent gallery = new Intent();
                    gallery.setType("image/*");
                    gallery.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(gallery, REQUEST_PICK_IMAGE);
                }
                break;

            case R.id.ivPdf:
                startActivity(new Intent(MainActivity.this, ListPdfActivity.class));
                break;

            case R.id.main_search:
                showSearchMode();
                break;

            case R.id.main_setlist:
                // The popup is rebuilt on every tap and then anchored below the tapped button.
                showMenuPopup();
                this.menuPopup.showAsDropDown(v, 0, 0);
                break;

            case R.id.mainback:
                resetToMainView();
                break;

            case R.id.mainback2:
                exitSelectMode();
                break;

            case R.id.maindelete:
                showDeleteDialog();
                break;

            case R.id.mainedit:
                showRenameDialog();
                break;

            case R.id.mainshare:
                // The share button starts the PDF export of the selection, not a direct share.
                convertToPdf();
                break;
            case R.id.search_text_delete:
                this.searchText.setText("");

                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: context before bindViews, since it creates the inflater;
        // createStorageDirs and initHelpers before loadFolders; bindViews before
        // bindClickListeners. An exception anywhere in the try block is logged, and the rating and
        // update dialogs still run.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        this.context = this;
        AppHelper.setupBannerAd(this);
        try {
            createStorageDirs();
            bindViews();
            initHelpers();
            bindClickListeners();
            loadFolders();
            // The folders were just loaded, so a pending refresh flag is cleared to keep onResume
            // from redoing it.
            MyApplication.needsRefresh = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppRater.checkAndShow(this);
        showUpdateDialogIfFirstRun();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the last dialog stored in dialog so it does not stay attached to a destroyed
        // activity.
        super.onDestroy();
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    // With lastBackPressTime at 0, a press at time T shows the toast and stores T. A press at
    // T+1000 satisfies T+2500 >= T+1000 and finishes. A press at T+3000 instead shows the toast
    // again and restarts the window.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long currentTime;
        // Back exits search first, then select mode, and only after that counts toward exiting the
        // app.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.isSearching) {
                resetToMainView();
            } else {
                if (this.isSelecting) {
                    exitSelectMode();
                } else {
                    currentTime = System.currentTimeMillis();
                    // a second back press within 2.5 seconds exits
                    if (2500 + this.lastBackPressTime >= currentTime) {
                        finish();
                    } else {
                        Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_LONG).show();
                        this.lastBackPressTime = currentTime;
                    }
                }
            }
            // Back is always consumed here, so the default handling never finishes the activity
            // directly.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Acts only when MyApplication.needsRefresh is set. In search mode it rescans through
    // resetToMainView. Otherwise it only notifies the current adapter and does not rescan the
    // disk. The null checks cover an adapter that was never created.
    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.needsRefresh) {
            if (this.isSearching) {
                resetToMainView();
                this.isSearching = false;
            }
            if (this.listType == 0) {
                if (this.gridAdapter != null) {
                    this.gridAdapter.notifyDataSetChanged();
                }
            } else if (this.listAdapter != null) {
                this.listAdapter.notifyDataSetChanged();
            }
            MyApplication.needsRefresh = false;
        }
    }

    // Opens the store page for this package. Only ActivityNotFoundException triggers the web
    // fallback, and a failure there propagates to the caller.
    public void rateApp(Context context)
    {
        String id = context.getPackageName();
        try
        {
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + id)
            ));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)
            ));
        }
    }

    // Same scan and sort as loadFolders, limited to entries in documentsDir that
    // NameContainsFilter accepts for searchString. It reuses the fileArray and fileNames fields
    // and leaves isSearching unchanged.
    public void searchFiles(String searchString) {
        folderItems.clear();
        File mainFolder = new File(AppHelper.documentsDir);
        fileArray = mainFolder.listFiles(new NameContainsFilter(this, searchString));
        // The null test sits in the loop condition, so a directory that cannot be listed gives an
        // empty result.
        for (int i = 0; fileArray != null && i < fileArray.length; i++) {
            fileNames = fileArray[i].list();
            ArrayList array = new ArrayList();
            if (fileNames != null && fileNames.length > 0) {
                int j;
                for (j = 0; j < fileNames.length; j++) {
                    if (fileNames[j].matches("[0-9]{18}.jpg")) {
                        array.add(fileNames[j]);
                    }
                }
                if (array.size() > 0) {
                    Collections.sort(array, imageNameComparator);
                    folderItems.add(new Folder(fileArray[i].getName(), ((String) array.get(0)).substring(0, 4) + "-" + ((String) array.get(0)).substring(4, 6) + "-" + ((String) array.get(0)).substring(6, 8), array.size(), (String) array.get(0), false));
                }
            }
        }
        if (sortType == 0) {
            Collections.sort(folderItems, sortByDateComparator);
        } else {
            Collections.sort(folderItems, sortByNameComparator);
        }
        if (listType == 0) {
            this.gridAdapter.notifyDataSetChanged();
        } else {
            this.listAdapter.notifyDataSetChanged();
        }
    }

    // Builds a new menu each time it is called. Each entry gets its own listener class holding
    // this activity, and the caller shows the popup.
    public void showMenuPopup() {
        if (this.menuPopup != null) {
            this.menuPopup = null;
        }
        LinearLayout linearLayout;
        TextView listSelectText;
        TextView gridSelectText;
        TextView sortByNameText;
        TextView sortByDateText;
        TextView moreSettingText;
        TextView aboutText;
        TextView moreAppsText;


        // Inflated without a parent; the PopupWindow below supplies the window it is shown in.
        View menuView = getLayoutInflater().inflate(R.layout.main_menu_popup, null, false);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Half the screen width, e.g. 1080 px gives 540, the content's height, and true makes the
        // popup focusable so it receives key events.
        this.menuPopup = new PopupWindow(menuView, metrics.widthPixels / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The touch listener on the content view and the key listener on the inner layout are the
        // popup's handlers for touches and key presses.
        menuView.setOnTouchListener(new MainPopupTouchListener(this));
        linearLayout = (LinearLayout) menuView.findViewById(R.id.main_pop_linear);


        linearLayout.setOnKeyListener(new MainPopupKeyListener(this));
        ((TextView) menuView.findViewById(R.id.mainviewas)).setOnClickListener(new MainNoOpClickListener(this));
        ((TextView) menuView.findViewById(R.id.mainviewsort)).setOnClickListener(new MainNoOpSecondClickListener(this));
        listSelectText = (TextView) menuView.findViewById(R.id.mainviewgrid);


        listSelectText.setOnClickListener(new SwitchToListViewListener(this));


        gridSelectText = (TextView) menuView.findViewById(R.id.mainviewlist);
        gridSelectText.setOnClickListener(new SwitchToGridViewListener(this));
        sortByDateText = (TextView) menuView.findViewById(R.id.mainorder1);
        // The view with id mainorder1 gets the date-sort listener and mainorder2 the name-sort
        // listener.
        sortByDateText.setOnClickListener(new MainSortByDateClickListener(this));
        sortByNameText = (TextView) menuView.findViewById(R.id.mainorder2);
        sortByNameText.setOnClickListener(new MainSortByNameClickListener(this));
        moreSettingText = (TextView) menuView.findViewById(R.id.mainset);
        moreSettingText.setOnClickListener(new OpenSettingsClickListener(this));

        aboutText = (TextView) menuView.findViewById(R.id.about_btn);
        aboutText.setOnClickListener(new AboutClickListener(this));

        moreAppsText = (TextView) menuView.findViewById(R.id.more_app_btn);
        moreAppsText.setOnClickListener(new MoreAppClickListener(this));

        ((TextView) menuView.findViewById(R.id.buy_pro_btn)).setOnClickListener(new BuyProClickListener(this));


    }

    // Replaces whatever layout the content area held. The new FolderGridAdapter wraps the shared
    // folderItems list, so later in-place changes show up after a notify. Unlike showListView, it
    // leaves selectedItems as they are.
    public void showGridView() {
        this.contentLayout.removeAllViews();
        View gridViewRootView = this.inflater.inflate(R.layout.list_gridview, null);
        this.contentLayout.addView(gridViewRootView);
        GridView gridView = (GridView) gridViewRootView.findViewById(R.id.main_grid);
        gridView.setBackgroundResource(R.drawable.main_bg);
        // Two columns, fixed regardless of screen width.
        gridView.setNumColumns(2);
        // A transparent selector, so tapping an item draws no highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        this.gridAdapter = new FolderGridAdapter(this.context, folderItems);
        gridView.setAdapter(this.gridAdapter);
        gridView.setOnItemClickListener(new GridFolderItemClickListener(this));
        gridView.setOnItemLongClickListener(new SelectItemLongClickListener(this));
    }

    // Clears selectedItems before building the list, so switching to this layout drops any
    // selection. The new ListItemAdapter wraps the shared folderItems list.
    public void showListView() {
        this.contentLayout.removeAllViews();
        selectedItems.clear();
        View listViewRootView = this.inflater.inflate(R.layout.list_listview, null);
        this.contentLayout.addView(listViewRootView);
        ListView listView = (ListView) listViewRootView.findViewById(R.id.main_list);
        // This main_layout lookup is inside the inflated list layout, so it hides a view there,
        // not the activity's mainLayout field.
        listViewRootView.findViewById(R.id.main_layout).setVisibility(View.GONE);
        listView.setBackgroundResource(R.drawable.main_bg);
        this.listAdapter = new ListItemAdapter(this.context, folderItems);
        listView.setAdapter(this.listAdapter);
        listView.setOnItemClickListener(new ListFolderItemClickListener(this));
        listView.setOnItemLongClickListener(new ListFolderItemLongClickListener(this));
    }

    // Reads both preferences, scans every folder and then builds the layout and its adapter. It
    // must run before resetToMainView, searchFiles or exitSelectMode, which only notify an adapter
    // that already exists.
    public void loadFolders() {
        int i;
        folderItems.clear();
        // Both preferences default to 0: grid layout and sortByDateComparator.
        listType = preferences.getInt("list_type", 0);
        sortType = preferences.getInt("sort_type", 0);
        File mainFolder = new File(AppHelper.documentsDir);
        fileArray = mainFolder.listFiles();
        if (fileArray != null) {
            for (i = 0; i < fileArray.length; i++) {
                // A null from list(), which happens when the entry is not a directory, skips that
                // entry.
                fileNames = fileArray[i].list();
                ArrayList array = new ArrayList();
                if (fileNames != null && fileNames.length > 0) {
                    int j;
                    for (j = 0; j < fileNames.length; j++) {
                        if (fileNames[j].matches("[0-9]{18}.jpg")) {
                            array.add(fileNames[j]);
                        }
                    }
                    if (array.size() > 0) {
                        Collections.sort(array, imageNameComparator);
                        // page file names begin with yyyyMMdd
                        folderItems.add(new Folder(fileArray[i].getName(), ((String) array.get(0)).substring(0, 4) + "-" + ((String) array.get(0)).substring(4, 6) + "-" + ((String) array.get(0)).substring(6, 8), array.size(), (String) array.get(0), false));
                    }
                }
            }
        }
        if (sortType == 0) {
            Collections.sort(folderItems, sortByDateComparator);
        } else {
            Collections.sort(folderItems, sortByNameComparator);
        }
        // Building the view here creates a new adapter, so this path needs no notifyDataSetChanged
        // call.
        if (listType == 0) {
            showGridView();
        } else {
            showListView();
        }
    }

    // Creates the base, documents and temp directories in that order; mkdirs also creates any
    // missing parents, and directories that already exist are left untouched.
    public void createStorageDirs() {
        File baseDir = new File(AppHelper.baseDir);
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        File newDir = new File(AppHelper.documentsDir);
        if (!newDir.exists()) {
            newDir.mkdirs();
        }
        File tempDir = new File(AppHelper.tempDir);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
    }

    // Setting isSearching makes Back and onResume route through resetToMainView. The header
    // controls are hidden, the search bar is shown, and the keyboard is toggled for the focused
    // search field. A SearchTextWatcher is added on each call.
    public void showSearchMode() {
        this.isSearching = true;
        this.logoImage.setVisibility(View.GONE);
        this.headerText.setVisibility(View.GONE);
        this.setListButton.setVisibility(View.GONE);
        this.pdfButton.setVisibility(View.GONE);
        this.searchButton.setVisibility(View.GONE);
        this.backButton.setVisibility(View.VISIBLE);
        this.searchLayout.setVisibility(View.VISIBLE);
        this.searchText.requestFocus();
        ((InputMethodManager) this.searchText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        this.searchText.addTextChangedListener(new SearchTextWatcher(this));
    }

    // The count shows selectedItems.size() at the moment of the call. Camera and gallery controls
    // are hidden while the edit, share and delete buttons are shown.
    public void showSelectMode() {
        this.isSelecting = true;
        this.logoImage.setVisibility(View.GONE);
        this.setListButton.setVisibility(View.GONE);
        this.pdfButton.setVisibility(View.GONE);
        this.searchButton.setVisibility(View.GONE);
        this.headerText.setVisibility(View.GONE);
        this.backButtonSelect.setVisibility(View.VISIBLE);
        this.selectCountText.setVisibility(View.VISIBLE);
        this.selectCountText.setText("" + selectedItems.size());
        this.cameraGalleryLayout.setVisibility(View.GONE);
        this.editButton.setVisibility(View.VISIBLE);
        this.shareButton.setVisibility(View.VISIBLE);
        this.deleteButton.setVisibility(View.VISIBLE);
        this.selectLine.setVisibility(View.VISIBLE);
        this.selectLine2.setVisibility(View.VISIBLE);
    }

    // Finds each selected folder in folderItems with indexOf, which uses equals, and clears its
    // selected flag before emptying selectedItems. The header controls are then restored and the
    // selection controls hidden, the reverse of showSelectMode.
    public void exitSelectMode() {
        this.isSelecting = false;
        this.isSelectionStarted = false;
        for (int i = 0; i < selectedItems.size(); i++) {
            folderItems.get(folderItems.indexOf(selectedItems.get(i))).setSelected(false);
            if (this.listType == 0) {
                this.gridAdapter.notifyDataSetChanged();
            } else {
                this.listAdapter.notifyDataSetChanged();
            }
        }
        selectedItems.clear();
        this.logoImage.setVisibility(View.VISIBLE);
        this.setListButton.setVisibility(View.VISIBLE);
        this.pdfButton.setVisibility(View.VISIBLE);
        this.searchButton.setVisibility(View.VISIBLE);
        this.headerText.setVisibility(View.VISIBLE);
        this.backButtonSelect.setVisibility(View.GONE);
        this.selectCountText.setText("");
        this.selectCountText.setVisibility(View.GONE);
        this.selectLine.setVisibility(View.GONE);
        this.selectLine2.setVisibility(View.GONE);
        this.cameraGalleryLayout.setVisibility(View.VISIBLE);
        this.editButton.setVisibility(View.GONE);
        this.shareButton.setVisibility(View.GONE);
        this.deleteButton.setVisibility(View.GONE);
    }
}
