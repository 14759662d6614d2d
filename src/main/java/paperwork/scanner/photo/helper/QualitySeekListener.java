/*
 * Turns bar positions into quality percentages for the label while dragging, and saves the value
 * only when the drag ends.
 */
package paperwork.scanner.photo.helper;

import android.widget.SeekBar;
import android.widget.TextView;

import paperwork.scanner.photo.model.AppPreferences;

final class QualitySeekListener implements SeekBar.OnSeekBarChangeListener {

    final TextView valueView;
    final AppPreferences settings;
    /**
     * The last computed quality in percent, not the raw bar position.
     */
    int progressValue;
    QualitySeekListener(TextView valueView, AppPreferences settings){
        this.valueView = valueView;
        this.settings = settings;
        progressValue=0;
    }

    public void onProgressChanged(SeekBar seek, int value,boolean fromUser) {

        // Position p maps to p*10+10: 0 gives 10, 6 gives 70, 9 gives 100.
        progressValue=value*PdfQualityPrefs.qualityStep+PdfQualityPrefs.minQuality;
        // Values under 50 count as high compression, so 40 is high and 50 is low.
        if(progressValue==PdfQualityPrefs.maxQuality)
            valueView.setText(progressValue + "% (No Compression)");
        else if(progressValue==PdfQualityPrefs.minQuality)
            valueView.setText(progressValue + "% (Highest Compression)");
        else if(progressValue<PdfQualityPrefs.maxQuality/2 )
            valueView.setText(progressValue + "% (High Compression)");
        else
            valueView.setText(progressValue + "% (Low Compression)");
    }

    public void onStartTrackingTouch(SeekBar seekBar) {}

    public void onStopTrackingTouch(SeekBar seekBar) {
        // take the value from the bar, since a touch without movement fires no progress change
        progressValue=seekBar.getProgress()*PdfQualityPrefs.qualityStep+PdfQualityPrefs.minQuality;
        // This is the only write, so progress set from code or by keys alone is never saved.
        settings.putInt(PdfQualityPrefs.qualityKey, progressValue);
    }

}
