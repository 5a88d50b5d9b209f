/*
 * Shows the files of the folder named by the "path" extra as a thumbnail grid, and shows a tapped
 * file at a larger size in a separate image view. The folder's absolute paths go into one array.
 * The grid adapter and the click handler both index that array by position, so a grid position
 * always names the same file. On a click, the file is decoded twice: first for its size only, then
 * at a reduced sample size. It is then rotated to match its EXIF orientation before display.
 */
package com.talrilix.photos;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrilix.GenericActivity;
import com.talrilix.R;
import com.talrilix.services.Log;

import java.io.File;

public class GalleryPictureActivity extends GenericActivity {
	private GridView grid;
	private GridViewAdapter adapter;
	private ImageView imageview;
	private File file;
	private File[] listFile = new File[0];
	/**
	 * Same order as listFile. It stays empty when the path is not a readable folder, which leaves
	 * the grid with no cells.
	 */
	private String[] FilePathStrings = new String[0];
	/**
	 * Holds the decoded picture only while a click is handled, and is set back to null once the
	 * image view has it.
	 */
	public static Bitmap bmp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.photo_gallery);

		setTitle(getString(R.string.IMAGE_GALLERY_TITLE));

		Bundle extras = getIntent().getExtras();
		String path = "";
		if (extras != null) {
			path = extras.getString("path");
		}

		// An empty path skips all setup, so the grid gets no adapter and no click handler.
		if (!"".equals(path)) {
			file = new File(path);
			if (file.isDirectory()) {
				listFile = file.listFiles();
				// listFiles returns null when the folder can't be read, and an empty array keeps
				// the loop and the length checks below working.
				if (listFile == null) listFile = new File[0];

				FilePathStrings = new String[listFile.length];
				for (int i = 0; i < listFile.length; i++) {
					FilePathStrings[i] = listFile[i].getAbsolutePath();
				}
			}

			grid = findViewById(R.id.gridview);
			adapter = new GridViewAdapter(this, FilePathStrings);
			grid.setAdapter(adapter);
			
			// With three files or fewer, the grid gets new params: its content width, the full
			// height, and a weight of 0.95 of the parent's spare space.
			if ( listFile.length <= 3) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
					      (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
					params.weight = 0.95f;
					grid.setLayoutParams(params);
				
			}

			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					try {
						imageview = findViewById(R.id.imageView1);

						BitmapFactory.Options options = new BitmapFactory.Options();
						// Bounds-only pass: no pixels are loaded, only outWidth and outHeight are
						// filled in.
						options.inJustDecodeBounds = true;

						BitmapFactory.decodeFile(FilePathStrings[position], options);

						ExifInterface exif = new ExifInterface(FilePathStrings[position]);
						int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
						Log.d("EXIF", "Exif: " + orientation);
						Matrix matrix = new Matrix();
						if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
							matrix.postRotate(90);
						} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
							matrix.postRotate(180);
						} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
							matrix.postRotate(270);
						}

						int imageHeight = options.outHeight;
						int imageWidth = options.outWidth;
						int inSampleSize = 1; // Default

						// The sample size comes from the shorter side. A 4000x3000 landscape file
						// gives round(3000/500) = 6, and a 3000x4000 portrait one gives
						// round(3000/700) = 4. Rounding can give 0, for example at 800x200, and
						// the decoder treats values below 1 as 1.
						if (imageHeight > 500 || imageWidth > 700) {

							if (imageWidth > imageHeight) {
								inSampleSize = Math.round((float) imageHeight / 500);
							} else {
								inSampleSize = Math.round((float) imageWidth / 700);
							}
						}

						options.inSampleSize = inSampleSize;

						// Second pass reads the pixels at the chosen sample size. A file that
						// can't be decoded returns null, so the next call throws and the catch
						// logs it.
						options.inJustDecodeBounds = false;
						bmp = BitmapFactory.decodeFile(FilePathStrings[position], options);
						// Applies the EXIF rotation by copying into a new bitmap, with filtering
						// on so rotated pixels are smoothed.
						bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
						imageview.setImageBitmap(bmp);
						imageview.setScaleType(ImageView.ScaleType.FIT_XY);
						bmp = null;

					} catch (Exception e) {
						Log.i("GPA", "Error showing  image");
						e.printStackTrace();
					}

				}

			});
		}

	}




}
