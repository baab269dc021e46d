/*
 * Holds file helpers for data on external storage. writeLine appends each string as one Base64
 * line and readlines decodes the lines back, so both must keep that format. openOrCreateFile
 * creates a file and its parent directories, and clearFile empties a file. The rest resolve a Uri
 * to a path, save a camera result as an image, and convert images or files to and from Base64.
 */
package com.lorretra.health.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileUtil {
	
	// 获取数据的存放目录
	public static File DATA_DIR = Environment.getExternalStorageDirectory();
	public static String MAIN_DIR = "HeartRate";
	public static String FAILED_BLUETOOTH_DATA_FILE = "failedData.txt";

	// 打开文件，如果文件不存在则创建，并返回该文件
	public static File openOrCreateFile(String pathname) {
		// Parent directories are created first; the result of mkdirs is not checked, so a failure
		// shows up as an IOException from createNewFile, which yields null. A bare name such as
		// "a.txt" has no parent and throws IllegalArgumentException.
		File file = new File(pathname);
		if (!file.exists()) {
			File parentFile = file.getParentFile();
			if (parentFile != null) {
				parentFile.mkdirs();
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			} else {
				throw new IllegalArgumentException("file parent is illegal");
			}
		}
		return file;
	}

	/**
	 * 读取file文件并逐行Base64解码，返回String类型列表，若有异常则返回已读取的部分
	 */
	public static List<String> readlines(File file) {
		// Each line is decoded separately; a line that is not valid Base64 throws, and the lines
		// decoded before it are returned, so one bad line cuts the list short.
		List<String> res = new ArrayList<String>();
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			fis = new FileInputStream(file);
			isr = new InputStreamReader(fis);
			br = new BufferedReader(isr);
			String line;
			while ((line = br.readLine()) != null) {
				Log.d("FileUtil", "3 : " + line);
				line = Base64Util.decode(line);
				Log.d("FileUtil", "4 : " + line);
				res.add(line);
			}
			br.close();
			isr.close();
		} catch (Exception e) {
			e.printStackTrace();
			return res;
		} finally {
			// Closing the underlying stream here also covers the exception path, where br and isr
			// are never closed.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return res;
	}

	public static void writeLine(File file, String str) {
		Log.d("FileUtil", "1 : " + str);
		try {
			// DEFAULT encoding breaks lines every 76 characters and ends with a newline; stripping
			// whitespace and '*' leaves one line per entry, which readlines relies on.
			str = Base64Util.encode(str);
			str = str.replaceAll("[\\s*\t\n\r]", "");
			Log.d("FileUtil", "2 : " + str);
			// Append mode; any exception is printed and the entry is lost.
			FileWriter fw = new FileWriter(file, true);
			fw.write(str + "\n");
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void clearFile(File file) {
		try {
			// Non-append mode truncates the file to zero length.
			FileWriter fw = new FileWriter(file, false);
			fw.write("");
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取路径
	 */
	public static String getRealFilePath(final Context context, final Uri uri) {

		if (null == uri) {
			return null;
		}

		// Returns null for a null uri, an unrecognised scheme, or a content query with no row or
		// no _data column; a missing scheme is treated as a plain path.
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}
	/**
	 * 处理获取照相返回结果
	 */
	public static String getTakePhotoPath(Intent data) {
		// Uses the file at the result's data uri if it decodes, and otherwise the "data" extra.
		// Returns "" when there are no extras or saving throws, including when no bitmap was
		// found.
		Bitmap bm = null;
		// 获取相机返回的数据，并转换为Bitmap图片格式
		Uri uri = data.getData();
		FileOutputStream out = null;
		if (uri != null) {
			bm = BitmapFactory.decodeFile(uri.getPath());
		}
		if (bm == null) {
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				return "";
			} else {
				bm = (Bitmap) bundle.get("data");
			}
		}
		String path = "";
		try {
			String dirPath = Environment.getExternalStorageDirectory() + "/fiberstore_photos";
			File destDir = new File(dirPath);
			if (!destDir.exists()) {
				destDir.mkdir();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String date = sdf.format(new Date());
			String fileName = "MT" + date + ".jpg";
			File photoFile = new File(dirPath, fileName);
			out = new FileOutputStream(photoFile);
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			path = photoFile.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return path;
	}

	/**
	 * 将图片转换成Base64编码的字符串
	 */
	public static String imageToBase64(String path){
		// Returns null for an empty path or when reading fails; the buffer is sized by available()
		// and filled with a single read.
		if(TextUtils.isEmpty(path)){
			return null;
		}
		InputStream is = null;
		byte[] data = null;
		String result = null;
		try{
			is = new FileInputStream(path);
			//创建一个字符流大小的数组。
			data = new byte[is.available()];
			//读入数组
			is.read(data);
			//进行编码
			result = Base64.encodeToString(data, Base64.NO_CLOSE);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(null !=is){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 将Base64编码转换为文件
	 * @param base64 Base64编码
	 * @param path 文件路径
	 */
	public static boolean base64ToFile(String base64, String path) {
		// Invalid Base64 throws IllegalArgumentException here, before any file is opened; write
		// failures return false.
		byte[] bytes= Base64.decode(base64,Base64.NO_WRAP);
		for (int i=0;i<bytes.length;++i){
			if (bytes[i]<0){
				bytes[i]+=256;
			}
		}
		OutputStream os;
		try {
			os = new FileOutputStream(path);
			os.write(bytes);
			os.flush();
			os.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 将Base64编码转换为图片
	 * @return bm
	 */
	public static Bitmap base64ToBitmap(String base64) {
		byte[] decode = Base64.decode(base64, Base64.DEFAULT);
		// Null when the bytes are not a decodable image.
		Bitmap bm = BitmapFactory.decodeByteArray(decode, 0, decode.length);
		return bm;
	}

}
