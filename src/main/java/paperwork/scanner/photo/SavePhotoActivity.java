/*
 * Proposes a document name by counting up from 1 until no folder of that name exists. save() then
 * checks the trimmed text, creates the folder, and hands it to SaveBitmapRunnable on a worker
 * thread behind a progress dialog. The handler field is a SavePhotoHandler, whose
 * ACTION_DOCUMENT_SAVED action is what the camera and crop screens listen for.
 */
package paperwork.scanner.photo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import paperwork.scanner.photo.helper.AppHelper;
import paperwork.scanner.photo.model.AppPreferences;

/**
 * Names the new document. It offers the next free "New Document(n)" and refuses an empty or
 * existing name.
 */
public class SavePhotoActivity extends Activity {
    Context context;
    EditText editText;
    AppPreferences preferences;
    ProgressDialog progressDialog;
    Handler handler = new SavePhotoHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_savephoto);
        this.context = this;
        this.preferences = AppPreferences.getInstance(this);
        this.editText = (EditText) findViewById(R.id.etDocName);
        // Takes the first n whose folder does not exist. With (1) and (2) present the field shows
        // (3); gaps are filled, so with only (2) present it shows (1).
        int n = 1;
        while (new File(AppHelper.documentsDir + getString(R.string.new_document) + "(" + n + ")").exists()) {
            n++;
        }
        this.editText.setText(getString(R.string.new_document) + "(" + n + ")");
        findViewById(R.id.ivClearText).setOnClickListener(new ClearTextListener(this));
        findViewById(R.id.ivSave).setOnClickListener(new SavePhotoButtonListener(this));
    }

    void save() {
        // Trimmed, so a name of only spaces counts as empty.
        String name = this.editText.getText().toString().trim();
        if (name.length() == 0) {
            Toast.makeText(this, getString(R.string.enter_name), Toast.LENGTH_LONG).show();
            return;
        }
        File folder = new File(AppHelper.documentsDir + name);
        // An existing folder is refused rather than reused, so this save never writes into another
        // document's folder.
        if (folder.exists()) {
            Toast.makeText(this, getString(R.string.file_exists), Toast.LENGTH_LONG).show();
            return;
        }
        // The folder is created before the worker starts, so the worker is given a directory that
        // has already been made.
        folder.mkdirs();
        this.progressDialog = ProgressDialog.show(this, null, getString(R.string.saving));
        new Thread(new SaveBitmapRunnable(this, folder)).start();
    }
}
