package com.gardavik.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.gardavik.util.cache.DXCacheApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops a photo to 4:3, scales it into a fixed 640x480 bitmap, shows that bitmap and saves it as a
 * JPEG.
 */
public class CutPhotoCustomView extends View {

	int cavas_width = 640, cavas_height = 480;//输出图像的宽度大小
	Matrix cut_matrix=new Matrix();//裁剪图像及拉伸的矩阵
	int startx=0,starty=0;//开始裁剪的初始位置
	int cut_width,cut_height;
	Canvas cutCanvas=null;
	Bitmap cacheBitmap=null;
	Bitmap resultBitmap=null;
	private Context context;
	

	public CutPhotoCustomView(Context context) {
		super(context);
		this.context=context;
		cacheBitmap=Bitmap.createBitmap(cavas_width, cavas_height, Bitmap.Config.ARGB_8888);
		cutCanvas=new Canvas();
		cutCanvas.setBitmap(cacheBitmap);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(cacheBitmap, 0, 0,null);
	}
	
	private void cut640_480Photo(String file_name){
		cutCanvas.drawBitmap(resultBitmap, 0, 0, null);
		// The application context must be a DXCacheApplication, or this cast fails.
		DXCacheApplication cache=((DXCacheApplication)context.getApplicationContext());
		
		String foldPath=cache.getCacheFileDirPath();
		File foldFile=new File(foldPath);
		if(!foldFile.exists()){
			foldFile.mkdirs();				
		}
		// foldPath is joined directly to the name, so it must end with a separator.
		String fileName=foldPath+file_name+".jpg";
		try {
			File saveFile=new File(fileName);
			if(saveFile.exists()){
				saveFile.delete();
			}
			FileOutputStream out;
			out = new FileOutputStream(new File(fileName));
			
			// Saves the whole 640x480 canvas at quality 85. Errors are only printed, so the caller
			// gets no sign of a failed save.
			cacheBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	public Bitmap setCanvasBackgroud(Bitmap bitmap,String file_name) {
		
		cut_matrix.reset();
		if(bitmap.getWidth()*3>=bitmap.getHeight()*4){//横向的图片，比如：640X480、1280X960
			// Example: 1600x960 gives a 1280x960 cut, startx 160 and scale 0.5. Only input at
			// least 4:3 wide comes here, so cut_width fits.
			cut_width=(bitmap.getHeight()*4)/3;//以高度为基准点，裁剪长宽比例为4:3的图片
			cut_height=bitmap.getHeight();//纵向偏移量为0
			
			float xb=(float)cavas_width/(float)cut_width;//裁剪图像的缩放比例
			float yb=(float)cavas_height/(float)cut_height;//裁剪图像的缩放比例
			
			cut_matrix.postScale(xb, yb);
			
			startx=(bitmap.getWidth()-cut_width)/2;//开始裁剪的横向坐标
			
			resultBitmap=Bitmap.createBitmap(bitmap, startx, 0, cut_width, cut_height,cut_matrix, true);
		}else{//竖向、正方形或窄于4:3的横向图片，比如：480X640、960X1280、640X640、1250X1000
			
			cut_width=bitmap.getWidth();
			// Example: 480x640 gives a 480x360 cut, starty 140 and scale 4/3 on both axes.
			cut_height=(bitmap.getWidth()*3)/4;//以宽度为基准点，裁剪长宽比例为4:3的图片
	
			float xb=(float)cavas_width/(float)cut_width;//裁剪图像的缩放比例
			float yb=(float)cavas_height/(float)cut_height;//裁剪图像的缩放比例
			cut_matrix.postScale(xb, yb);
			
			starty=(bitmap.getHeight()-cut_height)/2;//开始裁剪的纵向坐标
			
			resultBitmap=Bitmap.createBitmap(bitmap, 0, starty, cut_width, cut_height,cut_matrix, true);
		}

		// The source bitmap is recycled here unless it is the result itself (a 640x480 picture
		// at scale 1), so callers must not use it afterwards.
		if(!bitmap.isRecycled() && bitmap != resultBitmap){
			bitmap.recycle();
		}
		
		cut640_480Photo(file_name);
		
		return resultBitmap;
	}
}
