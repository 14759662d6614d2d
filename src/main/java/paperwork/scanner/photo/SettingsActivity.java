/*
 * Settings screen that reads the stored page size, process choice and quality-dialog flag from
 * AppPreferences in onCreate, shows each as text, and opens a list dialog when a row is tapped.
 * The page-size list comes ready-made from AppHelper.pageSizeItems, while the process list is
 * built here from a string array. Both lists are kept as fields, so each dialog's adapter and item
 * listener work on the same maps the activity holds. The quality row hands off to AppHelper's own
 * dialog and only adds a dismiss listener bound to this activity.
 */
package paperwork.scanner.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import paperwork.scanner.photo.adapter.PageSizeAdapter;
import paperwork.scanner.photo.adapter.ProcessAdapter;
import paperwork.scanner.photo.helper.AppHelper;
import paperwork.scanner.photo.helper.PdfQualityPrefs;
import paperwork.scanner.photo.model.AppPreferences;

/**
 * Default page size, image processing and PDF quality. Each choice is saved when it is picked.
 */
public class SettingsActivity extends Activity implements View.OnClickListener {
    AppPreferences preferences;
    TextView pageSizeText;
    String[] pageSizeNames;
    ArrayList<HashMap<String, Object>> pageSizeItems;
    TextView processText;
    String[] processNames;
    /**
     * Filled by appending in onCreate, so it relies on onCreate running once per instance; a
     * second run would double the entries.
     */
    ArrayList<HashMap<String, Object>> processItems = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);
        this.preferences = AppPreferences.getInstance(this);
        // The default 1 is used directly as an index into pagesize_names and pageSizeItems, so a
        // fresh install shows the second name.
        int pageSize = this.preferences.getInt("pagesize", 1);
        this.pageSizeNames = getResources().getStringArray(R.array.pagesize_names);
        this.pageSizeItems = AppHelper.pageSizeItems(pageSize);
        this.pageSizeText = (TextView) findViewById(R.id.tvPageSizeValue);
        this.pageSizeText.setText(this.pageSizeNames[pageSize]);
        int process = this.preferences.getInt("process", 0);
        this.processNames = getResources().getStringArray(R.array.process_names);
        // One map per process name with the keys "name" and "selected", and only the stored index
        // marked; for example, process 1 with three names gives false, true, false.
        for (int i = 0; i < this.processNames.length; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("name", this.processNames[i]);
            item.put("selected", i == process);
            this.processItems.add(item);
        }
        this.processText = (TextView) findViewById(R.id.tvProcessValue);
        this.processText.setText(this.processNames[process]);
        Switch askQuality = (Switch) findViewById(R.id.swQualityDialog);
        // The switch is the inverse of the stored flag: with showDialogKey unset (false), the
        // switch starts checked.
        askQuality.setChecked(!this.preferences.getBoolean(PdfQualityPrefs.showDialogKey, false));
        askQuality.setOnCheckedChangeListener(new AskQualityListener(this));
        findViewById(R.id.llPageSize).setOnClickListener(this);
        findViewById(R.id.llProcess).setOnClickListener(this);
        findViewById(R.id.llQuality).setOnClickListener(this);
        findViewById(R.id.ivClose).setOnClickListener(new SettingsCloseListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPageSize: {
                // The dialog is created before the adapter and listener so it can be handed to the
                // item listener, and it is shown only after the list is wired.
                View layout = getLayoutInflater().inflate(R.layout.pagesize2, null);
                AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.set_pagesize)).setView(layout).setNegativeButton(getString(R.string.cancel), null).create();
                PageSizeAdapter adapter = new PageSizeAdapter(this, this.pageSizeItems);
                ListView list = (ListView) layout.findViewById(R.id.pagesize_list);
                list.setAdapter(adapter);
                list.setOnItemClickListener(new PageSizeItemClickListener(this, adapter, dialog));
                dialog.show();
                break;
            }
            case R.id.llProcess: {
                View layout = getLayoutInflater().inflate(R.layout.pagesize2, null);
                // This dialog reuses the same pagesize2 layout and list id as the page-size one,
                // but has no title.
                AlertDialog dialog = new AlertDialog.Builder(this).setView(layout).setNegativeButton(getString(R.string.cancel), null).create();
                ProcessAdapter adapter = new ProcessAdapter(this, this.processItems);
                ListView list = (ListView) layout.findViewById(R.id.pagesize_list);
                list.setAdapter(adapter);
                list.setOnItemClickListener(new ProcessItemClickListener(this, adapter, dialog));
                dialog.show();
                break;
            }
            case R.id.llQuality:
                // showQualityDialog gets null as its second argument here; only its returned
                // dialog is used, to attach the dismiss listener.
                AppHelper.showQualityDialog(this, null).setOnDismissListener(new QualityDialogDismissListener(this));
                break;
        }
    }
}
