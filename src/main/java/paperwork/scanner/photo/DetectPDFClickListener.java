/*
 * Dispatches clicks on the crop screen by view id. It closes the screen, switches the crop view
 * between full and fit modes, turns the crop view in animated 90-degree steps, sends the crop
 * corners to EffectPDFActivity, or opens a page-size picker. It reads and writes DetectPDFActivity
 * fields, mainly rotation, isFitMode, scaleFactor and cropView, which DetectPDFHandler prepares
 * once corner detection ends.
 */
package paperwork.scanner.photo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import paperwork.scanner.photo.adapter.PageSizeAdapter;
import paperwork.scanner.photo.model.MyApplication;

class DetectPDFClickListener implements View.OnClickListener {
    final DetectPDFActivity activity;

    DetectPDFClickListener(DetectPDFActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("InflateParams")
    public void onClick(View v) {
        // DetectPDFHandler clears isProcessing when detection ends. While it is true, every click
        // here is ignored.
        if (activity.isProcessing) return;
        switch (v.getId()) {
            case R.id.ivCancel:
                activity.finish();
                break;
            case R.id.ivCropSelectorFull:
                // Each tap flips the mode. The icon and the crop view switch together, and
                // isFitMode records the new state.
                if (activity.isFitMode) {
                    activity.selectorImage.setImageResource(R.drawable.full_selector);
                    activity.cropView.setFullMode();
                    activity.isFitMode = false;
                } else {
                    activity.selectorImage.setImageResource(R.drawable.fit_selector);
                    activity.cropView.setFitMode();
                    activity.isFitMode = true;
                }
                break;

            case R.id.ivRotate:
                // Rotation grows by 90 on each tap, so it is folded into 0..359 here before the
                // animation is chosen.
                activity.rotation = activity.rotation % 360;
                // s scales the bitmap's height to the container's width, for when the view is
                // turned sideways. For example, a 720-pixel-wide container and a 960-pixel-tall
                // bitmap give s = 0.75.
                float s = (float) activity.imageContainer.getMeasuredWidth() / activity.displayBitmap.getHeight();
                // From 0 or 180 the view turns sideways, so it scales from 1 to s. From 90 or 270
                // it turns upright again and scales back from s to 1.
                if (activity.rotation == 0 || activity.rotation == 180) {
                    ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(activity.cropView, "scaleX", new float[]{1.0f, s});
                    ObjectAnimator scaleAnim2 = ObjectAnimator.ofFloat(activity.cropView, "scaleY", new float[]{1.0f, s});
                    // The turn runs from the current angle to 90 more. With rotation 270 it runs
                    // from 270 to 360, which looks the same as upright.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(activity.cropView, "rotation", new float[]{(float) activity.rotation, (float) (activity.rotation + 90)});
                    //  如果你想要动画一起执行的话，这个类会很有用。
                    AnimatorSet set = new AnimatorSet();
                    set.play(animator).with(scaleAnim).with(scaleAnim2);
                    set.start();
                } else {
                    ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(activity.cropView, "scaleX", new float[]{s, 1.0f});
                    ObjectAnimator scaleAnim2 = ObjectAnimator.ofFloat(activity.cropView, "scaleY", new float[]{s, 1.0f});
                    ObjectAnimator animator = ObjectAnimator.ofFloat(activity.cropView, "rotation", new float[]{(float) activity.rotation, (float) (activity.rotation + 90)});
                    AnimatorSet set = new AnimatorSet();
                    //  如果你想要动画一起执行的话，这个类会很有用。
                    set.play(animator).with(scaleAnim).with(scaleAnim2);
                    set.start();
                }
                // The stored angle is not folded here. The next tap, or the save path, applies %
                // 360.
                activity.rotation = activity.rotation + 90;

                break;

            case R.id.ivSave:
                // The corners come from the crop view in display-bitmap pixels. Dividing by
                // scaleFactor maps them back to source pixels, in place, so with scaleFactor 0.5 a
                // corner at 150 becomes 300.
                int[] corners = activity.cropView.getPoint();
                for (int n = 0; n < corners.length; n++) {
                    corners[n] = (int) (corners[n] / activity.scaleFactor);
                }
                Intent intent = new Intent(activity.context, EffectPDFActivity.class);
                intent.putExtra("path", activity.imagePath);
                intent.putExtra("data", corners);
                // Rotation travels through a static field, while the image path and the corners
                // ride in the "path" and "data" extras.
                MyApplication.rotation = activity.rotation % 360;
                activity.startActivity(intent);
                break;

            case R.id.tvPageSize:
                // A new dialog and adapter are built on each tap. The dialog is kept on the
                // activity, and the item listener gets both this listener and the adapter.
                View layout = activity.getLayoutInflater().inflate(R.layout.pagesize2, null);
                activity.pageSizeDialog = new AlertDialog.Builder(activity.context).setTitle(activity.getString(R.string.set_pagesize)).setView(layout).setNegativeButton(activity.getString(R.string.cancel), null).create();
                activity.pageSizeDialog.show();
                ListView pagesizeList = (ListView) layout.findViewById(R.id.pagesize_list);
                PageSizeAdapter pagesizeAdapter = new PageSizeAdapter(activity.context, activity.pageSizeItems);
                pagesizeList.setAdapter(pagesizeAdapter);
                pagesizeList.setOnItemClickListener(new PopupItemClickListener(this, pagesizeAdapter));
                break;
            default:
                break;
        }
    }

}
