/*
 * Supplies ViewPager pages for the static EditPDFActivity.pagePaths list. Each page is a zoomable
 * image view inflated from R.layout.photo, tagged with its file path and filled asynchronously by
 * the image loader. The loader's ImageLoadListener then copies the loaded bitmap into the
 * activity. The page view itself is the key object, which is why isViewFromObject compares by
 * identity and destroyItem removes that same view.
 */
package paperwork.scanner.photo;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import paperwork.scanner.photo.helper.AppHelper;

class PhotoPagerAdapter extends PagerAdapter{
	final EditPDFActivity activity;
	
	PhotoPagerAdapter(EditPDFActivity activity){
		super();
		this.activity=activity;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return EditPDFActivity.pagePaths.size();
	}

	@Override
	public Object instantiateItem(View view, int position) {
		View myPage = null;
		try{
			LayoutInflater inflater = LayoutInflater.from(activity.context);
			myPage = inflater.inflate(R.layout.photo, null);
			myPage.setTag(EditPDFActivity.pagePaths.get(position));
			((ViewPager) view).addView(myPage);
			
			ImageViewTouch imageView = (ImageViewTouch) myPage.findViewById(R.id.photo);
			imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
			
			ImageLoader.getInstance().displayImage("file://" + EditPDFActivity.pagePaths.get(position), imageView, AppHelper.imageOptions,new ImageLoadListener(this));
			
			imageView.setBackgroundColor(Color.rgb(192, 192, 192));
		}catch(Exception e){
			e.printStackTrace();
		}
		// If inflation or loader setup throws, the exception is printed and the returned page may
		// be null or only partly set up.
		return myPage;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
