/*
 * Shows the PDF files found in AppHelper.baseDir as a list, sorted by date or by name, with a
 * search mode that narrows the list by file name. A single ArrayList is shared with
 * PdfListAdapter. loadFiles and searchFiles refill it in place, sortFiles orders it, and each
 * refresh ends with notifyDataSetChanged. The isSearching flag decides what the toolbar shows and
 * what the back button and back key do. The popup menu wires its rows to listener classes that
 * each receive this activity.
 */
package paperwork.scanner.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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

import paperwork.scanner.photo.adapter.PdfListAdapter;
import paperwork.scanner.photo.model.AppPreferences;
import paperwork.scanner.photo.helper.AppHelper;
import paperwork.scanner.photo.helper.PdfQualityPrefs;

@SuppressLint({"DefaultLocale", "InflateParams", "ClickableViewAccessibility"})
public class ListPdfActivity extends Activity implements View.OnClickListener {
    PdfListAdapter adapter;
    // Assigned only in initData and then shared with the adapter. loadFiles and searchFiles clear
    // and refill it rather than replacing it.
    ArrayList files;
    AppPreferences settings;
    static Comparator defaultComparator = new DefaultFileComparator();
    ImageView clearSearchButton;
    PopupWindow menuPopup;

    private EditText searchEdit;
    private ListView fileList;
    private ImageView menuButton;
    private ImageView searchButton;
    private ImageView backButton;
    private ImageView logoImage;
    private RelativeLayout searchLayout;
    private long lastBackPressTime;
    // True between enterSearchMode and exitSearchMode. While it is set, the back button and the
    // back key leave search instead of finishing the activity.
    private boolean isSearching;
    // A value of 0 sorts with sortByDateComparator, and any other value sorts with
    // sortByNameComparator.
    int sortType;
    Comparator sortByDateComparator = new FileDateDescComparator(this);
    Comparator sortByNameComparator = new ListPdfFileNameComparator(this);

    // findViews must run first, otherwise these fields are null and setOnClickListener throws a
    // NullPointerException. Every click arrives in onClick, which switches on the view id.
    private void bindClickListeners() {
        this.menuButton.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.clearSearchButton.setOnClickListener(this);
    }

    private void findViews() {
        this.fileList = (ListView) findViewById(R.id.lvPdflist);
        this.searchEdit = (EditText) findViewById(R.id.search_text);
        this.clearSearchButton = (ImageView) findViewById(R.id.search_text_delete);
        this.searchLayout = (RelativeLayout) findViewById(R.id.search_relative);
        this.menuButton = (ImageView) findViewById(R.id.main_setlist);
        this.searchButton = (ImageView) findViewById(R.id.main_search);
        this.backButton = (ImageView) findViewById(R.id.mainback);
        this.logoImage = (ImageView) findViewById(R.id.mainlogo);
    }

    // Rebuilds the shared list from the base directory. A missing directory is created and the
    // list stays empty. listFiles returns null on an I/O error or when the path is not a
    // directory, which also leaves the list empty. Only entries accepted by AppHelper.isPdfFile
    // are kept, and their order is unspecified until sortFiles runs.
    private void loadFiles() {
        File pdfDir = new File(AppHelper.baseDir);
        this.files.clear();
        if (!pdfDir.exists()) {
            pdfDir.mkdirs();
        } else {
            File[] fileArray = pdfDir.listFiles();
            if (fileArray != null) {
                for (File file : fileArray) {
                    if (AppHelper.isPdfFile(file)) {
                        this.files.add(file);
                    }
                }
            }
        }
    }

    // The adapter holds the same ArrayList instance. Later code clears and refills that list and
    // then calls notifyDataSetChanged instead of replacing it. A missing sort_type preference
    // reads as 0, which means newest first.
    private void initData() {
        this.files = new ArrayList();
        this.adapter = new PdfListAdapter(this, this.files);
        this.settings = new AppPreferences(this, PdfQualityPrefs.prefsName, MODE_PRIVATE);
        this.sortType = this.settings.getInt("sort_type", 0);
    }

    // A new popup is built on every call. Its width is half the screen, its height wraps the
    // content, and it is focusable so it receives touches and keys. The "view as" row is hidden.
    private void showMenuPopup() {
        if (this.menuPopup != null) {
            this.menuPopup = null;
        }
        LinearLayout popupLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.main_menu_popup, null, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.menuPopup = new PopupWindow(popupLayout, displayMetrics.widthPixels / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupLayout.setOnTouchListener(new ListPdfPopupTouchListener(this));
        LinearLayout popupView = (LinearLayout) popupLayout.findViewById(R.id.main_pop_linear);
        popupLayout.findViewById(R.id.llViewas).setVisibility(View.GONE);
        popupView.setOnKeyListener(new ListPdfPopupKeyListener(this));
        ((TextView) popupLayout.findViewById(R.id.mainviewas)).setOnClickListener(new ListPdfNoOpClickListener(this));
        ((TextView) popupLayout.findViewById(R.id.mainviewsort)).setOnClickListener(new ListPdfNoOpSecondClickListener(this));
        ((TextView) popupLayout.findViewById(R.id.mainorder1)).setOnClickListener(new ListPdfSortByDateClickListener(this));
        ((TextView) popupLayout.findViewById(R.id.mainorder2)).setOnClickListener(new ListPdfSortByNameClickListener(this));
        ((TextView) popupLayout.findViewById(R.id.mainset)).setOnClickListener(new SetClickListener(this));
    }

    // Restores the toolbar, clears the query and hides the keyboard. It then reloads the full
    // directory listing, because searchFiles left only the matches in the shared list.
    public void exitSearchMode() {
        this.logoImage.setVisibility(View.VISIBLE);
        this.menuButton.setVisibility(View.VISIBLE);
        this.searchButton.setVisibility(View.VISIBLE);
        this.backButton.setVisibility(View.GONE);
        this.searchEdit.setText("");
        this.searchLayout.setVisibility(View.GONE);

        // hideSoftInputFromWindow needs the window token of a focused view, so the keyboard is
        // hidden only when some view has focus.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        this.files.clear();
        loadFiles();
        sortFiles();
        this.adapter.notifyDataSetChanged();
        this.isSearching = false;
    }

    // The order chosen in the menu (sortType), used on opening, while searching and after it.
    private void sortFiles() {
        if (this.sortType == 0) {
            Collections.sort(this.files, this.sortByDateComparator);
        } else {
            Collections.sort(this.files, this.sortByNameComparator);
        }
    }

    // Replaces the list with the files in the base directory that pass both a ListPdfNameFilter
    // built from filterText and AppHelper.isPdfFile, then applies the current sort. Unlike
    // loadFiles, it does not create a missing directory. In that case listFiles returns null and
    // the loop adds nothing, so the list ends up empty.
    public void searchFiles(String filterText) {
        this.files.clear();
        File[] list = new File(AppHelper.baseDir).listFiles(new ListPdfNameFilter(this, filterText));
        for (int i = 0; list != null && i < list.length; i++) {
            if (AppHelper.isPdfFile(list[i])) {
                this.files.add(list[i]);
            }
        }
        sortFiles();
        this.adapter.notifyDataSetChanged();
    }

    // Swaps the logo, menu and search buttons for the back button and the search field, focuses
    // the field and toggles the soft keyboard.
    public void enterSearchMode() {
        this.isSearching = true;
        this.logoImage.setVisibility(View.GONE);
        this.menuButton.setVisibility(View.GONE);
        this.searchButton.setVisibility(View.GONE);
        this.backButton.setVisibility(View.VISIBLE);
        this.searchLayout.setVisibility(View.VISIBLE);
        this.searchEdit.requestFocus();
        ((InputMethodManager) this.searchEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // addTextChangedListener appends to the field's watchers rather than replacing any added
        // earlier.
        this.searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_search:
                enterSearchMode();
                break;
            case R.id.main_setlist:
                // showMenuPopup has to run first because it creates menuPopup. The popup then
                // drops down directly below the tapped menu button with no offset.
                showMenuPopup();
                this.menuPopup.showAsDropDown(v, 0, 0);
                break;
            case R.id.mainback:
                if (this.isSearching) {
                    exitSearchMode();
                } else {
                    finish();
                }
                break;
            case R.id.search_text_delete:
                // setText notifies the field's TextWatchers, including any added in
                // enterSearchMode.
                this.searchEdit.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pdflist);
        AppHelper.setupBannerAd(this);
        // The order matters. The listeners need the views from findViews, and loadFiles fills the
        // list that initData creates.
        findViews();
        initData();
        bindClickListeners();
        loadFiles();
        sortFiles();
        // The list is sorted before the adapter is attached, so the first draw already shows the
        // saved order.
        this.fileList.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Outside search, a second back press within 2500 ms finishes the activity. For example,
        // presses at 10000 and 11200 ms exit, while a second press at 13000 ms shows the toast
        // again. lastBackPressTime starts at 0, so the first press always shows the toast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.isSearching) {
                exitSearchMode();
            } else if (System.currentTimeMillis() - this.lastBackPressTime > 2500) {
                Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_LONG).show();
                this.lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
        } else {
            // Other keys get the default Activity handling. The back key is always consumed by
            // returning true.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
