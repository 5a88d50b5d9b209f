/*
 * Supplies one thumbnail per file path to a grid, decoding the file again each time its cell is
 * drawn. Each cell first reads only the image bounds, then decodes at a sample size that brings
 * the shorter side near 100 pixels. A file that fails leaves the reused or newly inflated cell as
 * it was. Items and ids are just their positions, which the activity uses to index its own path
 * array.
 */
package com.talrilix.photos;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrilix.R;
import com.talrilix.services.Log;

public class GridViewAdapter extends BaseAdapter {

	private Activity activity;
	private String[] filepath;
	/**
	 * Static, so every adapter shares it, and each new adapter replaces it with one from its own
	 * activity.
	 */
	private static LayoutInflater inflater = null;
	private Bitmap bmp =null;
	public GridViewAdapter(Activity activity, String[] filePaths) {
		this.activity = activity;
		filepath = filePaths;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return filepath.length;
	}

	/**
	 * Returns the position itself, not a file or path.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		try {
			// A recycled cell is reused as is; a new one is inflated without a parent.
			if (view == null)
				view = inflater.inflate(R.layout.photo_list_item, null);

			ImageView image = view.findViewById(R.id.image);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			Log.i("GVA", "view c");
			ExifInterface exif = new ExifInterface(filepath[position]);
	        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
	        Log.d("EXIF", "Exif: " + orientation);
	        Matrix matrix = new Matrix();
	        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
	            matrix.postRotate(90);
	        } 
	        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
	            matrix.postRotate(180);
	        } 
	        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
	            matrix.postRotate(270);
	        }
			
			BitmapFactory.decodeFile(filepath[position], options);
			int imageHeight = options.outHeight;
			int imageWidth = options.outWidth;
			int inSampleSize= 1; //Default

			// Same shorter-side rule as the full view, with 100 as the target. A 4000x3000 file
			// gives round(3000/100) = 30, and a 250x80 one gives round(80/100) = 1.
			if (imageHeight > 100 || imageWidth > 100) {

			    if (imageWidth > imageHeight){
			    	inSampleSize = Math.round((float) imageHeight / 100);
			    }
			    else{
			    	inSampleSize = Math.round((float) imageWidth / 100);
			    }
			}
			
			options.inSampleSize = inSampleSize;
			
			options.inJustDecodeBounds = false;
			bmp = BitmapFactory.decodeFile(filepath[position], options);
			Log.i("GVA", "width ="+bmp.getWidth()+" heigth="+bmp.getHeight());
			
			image.setImageBitmap(bmp);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			bmp = null;
			return view;

		} catch (Exception e) {
			Log.i("GVD", "Error loading image gallery");
			e.printStackTrace();
			return view;
		}
	}

}
