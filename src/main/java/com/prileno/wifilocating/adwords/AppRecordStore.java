/*
 * Stores app download records and multi-threaded download progress in SQLite through a single
 * shared instance built on DownloadDbHelper. Two tables with the same columns, appdownlog and
 * appdownlog_honly, hold DownloadTask rows: an insert returns the new row id, which the update and
 * mark-finished methods then take to change that row, and the query methods rebuild DownloadTask
 * objects through toAppDownloadInfoList. Separately, filedownlog keeps one downloaded-length row
 * per download path and thread id, and downfileinfo keeps response metadata per download path.
 * Each method that opens the database is synchronized on the singleton or delegates to one that
 * is, and it closes the database before returning.
 */
package com.prileno.wifilocating.adwords;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import com.prileno.wifilocating.storage.DownloadDbHelper;
import com.prileno.wifilocating.model.DownloadTask;
import com.prileno.wifilocating.model.FileDownloadInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Map;

//这个是数据库访问帮助类,使同步
public class AppRecordStore {

	/**
	 * 该类是一个设计模式中的单例模式
	 * 针对同一个数据库文件使用同一个数据库连接对象
	 * 这个变量是完成唯一的连接对象，实例对象
	 */
	private static volatile AppRecordStore instance;
	/**
	 * Helper created once from the Context of the first getInstance call; every method obtains its
	 * database from it.
	 */
	private DownloadDbHelper dbHelper;
	private AppRecordStore(Context context){
		dbHelper = new DownloadDbHelper(context);
	}
	
	/**
	 * Double-checked locking on the volatile field makes concurrent first calls build exactly one
	 * instance. Only the first caller's Context is used; a Context passed on any later call is
	 * ignored.
	 */
	public static AppRecordStore getInstance(Context context){
		if(instance==null){
			synchronized(AppRecordStore.class){   //针对多线程并发操作的，进行加锁
				if(instance==null){
					instance = new AppRecordStore(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * 获取数据库连接对象，获取可写数据库引用
	 */
	private synchronized SQLiteDatabase getWritableDatabase() {
		// Synchronized on the same monitor as the public methods, so obtaining the database never
		// interleaves with another method's work on it.
		return dbHelper.getWritableDatabase();
	}
	
	/**
	 * 保存应用程序下载信息到数据库
	 */
	public final synchronized long insertAppDownloadInfo(DownloadTask appDownloadTask){
		// Returns the row id from SQLiteDatabase.insert, or -1 if the insert fails; callers pass
		// that id to updateAppDownLength, updateAppIcon, markAppFinished and the other id-keyed
		// updates.
		SQLiteDatabase db = getWritableDatabase();
		
		/**
		 * 它是用于向数据库表中插入一个数据，或者更改一个数据的
		 */
		ContentValues cv = new ContentValues();
		cv.put("hid", appDownloadTask.getAppId());
		cv.put("title", appDownloadTask.getName());
		cv.put("iconPath", appDownloadTask.getIconUrl());
		// With no icon, the four-character text "NULL" is stored rather than an SQL NULL or a
		// blob.
		if(appDownloadTask.getIcon() == null){
			cv.put("icon", "NULL");
		}else{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();    //定义一个数组输出流对象
			// The icon must be a BitmapDrawable; any other Drawable type makes this cast throw
			// ClassCastException before anything is written.
			BitmapDrawable bd = (BitmapDrawable)appDownloadTask.getIcon();    //得到可绘制对象
			Bitmap bm = bd.getBitmap();    //得到位图对象
			// PNG is lossless, so the quality argument of 100 has no effect on the bytes written.
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] data = baos.toByteArray();  //将输出流转换成字节数组
			cv.put("icon", data);    //将图标保存为二进制数组数据
		}
		cv.put("readableFileSize", appDownloadTask.getReadableFileSize());
		cv.put("packageName", appDownloadTask.getPackageName());
		
		cv.put("prefix", appDownloadTask.getPrefix());
		cv.put("md5", appDownloadTask.getMd5());
		cv.put("downPath", appDownloadTask.getUrl());
		cv.put("filePath", appDownloadTask.getFilePath());
		cv.put("downLength", appDownloadTask.getDownloadedSize());
		cv.put("totalLength", appDownloadTask.getTotalSize());
		
		cv.put("status", appDownloadTask.getStatus());
		long id = db.insert("appdownlog", null, cv);
		db.close();
		return id;
	}
	
	/**
	 * 更新app的下载进度
	 * @param id
	 * @param downLength
	 */
	public final synchronized void updateAppDownLength(long id, int downLength){
		// Matches on the primary key id, not on hid, so the id must come from
		// insertAppDownloadInfo or a queried DownloadTask; an unknown id updates no rows and
		// raises no error.
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("downLength", downLength);

		String p[] = {String.valueOf(id)};
		db.update("appdownlog", cv, "id=?", p);
		db.close();
	}
	
	/**
	 * 更新app的总大小和文件所在路径
	 * @param id
	 */
	public final synchronized void updateAppTotalLengthAndFilePath(long id, int totalLength, String filePath){
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("totalLength", totalLength);
		cv.put("filePath", filePath);
		String p[] = {String.valueOf(id)};
		db.update("appdownlog", cv, "id=?", p);
		db.close();
	}
	
	/**
	 * 更新图标
	 * @param id
	 * @param bmp
	 */
	public final synchronized void updateAppIcon(long id, Bitmap bmp){
		// A null bitmap leaves the stored icon as it was and returns before the database is
		// opened.
		if(bmp == null){
			return;
		}
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  //把参数写到输出流中
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("icon", baos.toByteArray());   //图片是二进制数据

		String p[] = {String.valueOf(id)};
		db.update("appdownlog", cv, "id=?", p);
		db.close();
	}
	
	/**
	 * 更新包名
	 * @param appId
	 * @param packageName
	 */
	public final synchronized void updateAppPackageName(long appId, String packageName){
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("packageName", packageName);

		String p[] = {String.valueOf(appId)};
		db.update("appdownlog", cv, "id=?", p);
		db.close();
	}
	
	/**
	 * Sets both columns in one update, so the download URL and its checksum always change together
	 * for the row with this id.
	 */
	public final synchronized void  updateAppDownPathAndMd5(long appId, String downPath, String md5){
		SQLiteDatabase db = getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		cv.put("downPath", downPath);
		cv.put("md5", md5);

		String p[] = {String.valueOf(appId)};
		db.update("appdownlog", cv, "id=?", p);
		db.close();
	}
	/**
	 * 更新下载进度
	 * @param downPath
	 * @param threadId线程的id,和线程中的下载大小构成键值对
	 * @param downLength
	 */
	public final synchronized void updateThreadDownLength(String downPath, int threadId, int downLength){
		SQLiteDatabase db = getWritableDatabase();
		// The params array must follow placeholder order: length, then path, then thread id. Only
		// an existing row for that pair changes; without one from insertThreadProgress nothing is
		// written.
		String sql = "update filedownlog set downlength=? where downpath=? and threadid=?";
		Object[] params={downLength,downPath,threadId};
		db.execSQL(sql, params);
		db.close();
	}
	
	/**
	 * 获取特定路径文件  和他的所有线程下载的大小的组合
	 * @param downPath文件下载路径
	 * @return 文件的线程数组大小，线程Id于已下载大小的键值对集合，可以获取指定文件下所有线程Id和下载的大小的key,value集合
	 */
	public final synchronized SparseIntArray queryThreadProgress(String downPath){
		SQLiteDatabase db = getWritableDatabase();
		String sql = "select threadid, downlength from filedownlog where downpath=?";
		String sql2[] = {downPath};
		// Returns an empty SparseIntArray when the path has no thread rows, which callers can
		// treat as no saved progress.
		Cursor cursor = db.rawQuery(sql, sql2);
		SparseIntArray data = new SparseIntArray();   //键值对集合
		while (cursor.moveToNext()) {
			// Keyed by thread id, so rows (0, 500) and (1, 300) yield {0: 500, 1: 300}; if a
			// thread id appears twice for the path, the row read last overwrites the earlier one.
			data.put(cursor.getInt(0), cursor.getInt(1));
		}
		cursor.close();
		db.close();
		return data;
	}
	
	/**
	 * 插入线程下载
	 * @param downPath
	 * @param map
	 */
	public final synchronized void insertThreadProgress(String downPath, Map<Integer, Integer> map){
		SQLiteDatabase db = getWritableDatabase();
		
		// All thread rows go in as one transaction: if any insert throws, endTransaction runs
		// without setTransactionSuccessful and every row of this call is rolled back.
		db.beginTransaction();
		try{
			for(Map.Entry<Integer, Integer> entry:map.entrySet()){
				db.execSQL("insert into filedownlog(downpath, threadid, downlength) values(?,?,?)",
						new Object[]{downPath, entry.getKey(), entry.getValue()});
			}
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
		db.close();
	}
	
	/**
	 * 保存honly应用程序下载信息到数据库
	 * @param app
	 * @return 返回honly下载的新记录的主键
	 */
	public final synchronized long insertHonlyAppDownloadInfo(DownloadTask app){
		// Builds exactly the same column set as insertAppDownloadInfo, including the "NULL" text
		// for a missing icon and the BitmapDrawable cast, but writes to appdownlog_honly.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("hid", app.getAppId());
		cv.put("title", app.getName());
		cv.put("iconPath", app.getIconUrl());
		if(app.getIcon() == null){
			cv.put("icon", "NULL");
		}else{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			BitmapDrawable bd = (BitmapDrawable)app.getIcon();
			Bitmap bm = bd.getBitmap();
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] data = baos.toByteArray();
			cv.put("icon", data);
		}
		cv.put("readableFileSize", app.getReadableFileSize());
		cv.put("packageName", app.getPackageName());
		
		cv.put("prefix", app.getPrefix());
		cv.put("md5", app.getMd5());
		cv.put("downPath", app.getUrl());
		cv.put("filePath", app.getFilePath());
		cv.put("downLength", app.getDownloadedSize());
		cv.put("totalLength", app.getTotalSize());
		
		cv.put("status", app.getStatus());
		long id = db.insert("appdownlog_honly", null, cv);
		db.close();
		return id;
	}	
	

	
	/**
	 * 保存文件下载信息到数据库
	 * @param fileInfo
	 * @return 返回新记录的主键
	 */
	public final synchronized long insertFileInfo(FileDownloadInfo fileInfo){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("downpath", fileInfo.getDownPath());
		cv.put("date", fileInfo.getDate());
		cv.put("md5", fileInfo.getMd5());
		cv.put("contentType", fileInfo.getContentType());
		cv.put("contentLength", fileInfo.getContentLength());
		cv.put("lastModified", fileInfo.getLastModified());
		cv.put("etag", fileInfo.getEtag());
		// The returned row id is read back by queryFileInfo as column 0.
		long id = db.insert("downfileinfo", null, cv);
		db.close();
		return id;
	}
	
	/**
	 * 查询文件下载信息
	 * @param downpath
	 * @return 对应的下载记录
	 */
	public final synchronized FileDownloadInfo queryFileInfo(String downpath){
		FileDownloadInfo ret = null;
		SQLiteDatabase db = getWritableDatabase();
		// The limit "0,1" means offset 0 and count 1, so only the first matching row is read; null
		// is returned when the path has no record.
		Cursor cursor = db.query("downfileinfo", null, "downpath=?",
				new String[]{downpath}, null, null, null, "0,1");
		if(cursor.moveToNext()){
			ret = new FileDownloadInfo();
			// With a null projection the columns are read by position, so this relies on
			// downfileinfo being declared in the order id, downpath, date, md5, contentType,
			// contentLength, lastModified, etag.
			ret.setId(cursor.getLong(0));
			ret.setDownPath(cursor.getString(1));
			ret.setDate(cursor.getLong(2));
			ret.setMd5(cursor.getString(3));
			ret.setContentType(cursor.getString(4));
			ret.setContentLength(cursor.getLong(5));
			ret.setLastModified(cursor.getLong(6));
			ret.setEtag(cursor.getString(7));
		}
		cursor.close();
		db.close();
		return ret;
	}
	
	/**
	 * 查询已下载完成的honly应用程序
	 * @return
	 */
	public final ArrayList<DownloadTask> getFinishedHonlyApps(){
		// Not synchronized itself, but the private query it delegates to is, so the read still
		// holds the lock.
		return queryHonlyAppsByStatus(2);
	}
	
	/**
	 * 将honly应用程序标记为已下载完成
	 * @param id
	 */
	public final synchronized void markHonlyAppFinished(long id){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		// Status 2 is the value getFinishedApps and getFinishedHonlyApps select; no method here
		// writes status 1, so a row carries it only if the DownloadTask had it at insert.
		cv.put("status", 2);
		String p[] = {String.valueOf(id)};
		db.update("appdownlog_honly", cv, "id=?", p);
		db.close();
	}
	
	/**
	 * 更新honly应用程序总大小和文件所在路径
	 * @param id
	 */
	public final synchronized void updateHonlyAppTotalLengthAndFilePath(long id, int totalLength, String filePath){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("totalLength", totalLength);
		cv.put("filePath", filePath);

		String p[] = {String.valueOf(id)};
		db.update("appdownlog_honly", cv, "id=?", p);
		db.close();
	}
	
	/**
	 * 更新honly应用程序所在包名
	 * @param appId
	 * @param packageName
	 */
	public final synchronized void updateHonlyAppPackageName(long appId, String packageName){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("packageName", packageName);

		String p[] = {String.valueOf(appId)};
		db.update("appdownlog_honly", cv, "id=?", p);
		db.close();
	}
	
	/**
	 * 更新honly应用程序下载路径以及MD5值
	 * @param appId
	 * @param downPath
	 * @param md5
	 */
	public final synchronized void updateHonlyAppDownPathAndMd5(long appId, String downPath, String md5){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("downPath", downPath);
		cv.put("md5", md5);

		String p[] = {String.valueOf(appId)};
		db.update("appdownlog_honly", cv, "id=?", p);
		db.close();
	}
	

	
	/**
	 * 根据状态查询应用程序
	 * @param status
	 * @return
	 */
	private synchronized ArrayList<DownloadTask> queryAppsByStatus(int status){
		SQLiteDatabase db = getWritableDatabase();
		// Selects every column, which toAppDownloadInfoList then looks up by name.
		Cursor cursor = db.query("appdownlog", null, "status=?", new String[]{String.valueOf(status)}, null, null, null);
		ArrayList<DownloadTask> applist = toAppDownloadInfoList(cursor);
		cursor.close();
		db.close();
		return applist;
	}
	
	/**
	 * 根据状态查询honly应用程序
	 * @param status
	 * @return
	 */
	private synchronized ArrayList<DownloadTask> queryHonlyAppsByStatus(int status){
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.query("appdownlog_honly", null, "status=?", new String[]{String.valueOf(status)}, null, null, null);
		ArrayList<DownloadTask> applist = toAppDownloadInfoList(cursor);
		cursor.close();
		db.close();
		return applist;
	}
	
	/**
	 * 从游标创建DownloadTask实例列表
	 * @param cursor
	 * @return
	 */
	private static ArrayList<DownloadTask> toAppDownloadInfoList(Cursor cursor){
	  ArrayList<DownloadTask> result = new ArrayList<DownloadTask>();
	  // An empty cursor returns an empty list, never null, so callers can iterate without a check.
	  if(cursor.getCount() == 0){
		  return result;
	  }
	  
	  // Indexes are looked up by name once, before the loop, and reused for every row;
	  // getColumnIndex returns -1 for a column the table lacks.
	  int idIndex = cursor.getColumnIndex("id");
	  int hidIndex = cursor.getColumnIndex("hid");
	  int titleIndex = cursor.getColumnIndex("title");
	  int iconPathIndex = cursor.getColumnIndex("iconPath");
	  int iconIndex = cursor.getColumnIndex("icon");
	  int readableFileSizeIndex = cursor.getColumnIndex("readableFileSize");
	  int packageNameIndex = cursor.getColumnIndex("packageName");
	  int prefixIndex = cursor.getColumnIndex("prefix");
	  int md5Index = cursor.getColumnIndex("md5");
	  int downPathIndex = cursor.getColumnIndex("downPath");
	  int filePathIndex = cursor.getColumnIndex("filePath");
	  int downLengthIndex = cursor.getColumnIndex("downLength");
	  int totalLengthIndex = cursor.getColumnIndex("totalLength");
	  int statusIndex = cursor.getColumnIndex("status");
	  
	  // The cursor must still be before its first row, as a fresh query result is; a cursor
	  // already moved would skip rows.
	  while(cursor.moveToNext()){    //向下移动行的记数器
		DownloadTask app = new DownloadTask();
		
//		结果打到DownloadTask上面 对应好属性名称哈
	    app.setId(cursor.getLong(idIndex));
	    app.setAppId(cursor.getString(hidIndex));
	    app.setName(cursor.getString(titleIndex));
	    app.setIconUrl(cursor.getString(iconPathIndex));
	    byte[] icon = cursor.getBlob(iconIndex);
	    
//	    从字节数组解码出图标drawable对象
	    if(icon != null && icon.length != 0){
	    	Drawable iconDrawable = BitmapDrawable.createFromStream(new ByteArrayInputStream(icon), "icon");
	    	app.setIcon(iconDrawable);
	    }else{
	    	app.setIcon(null);
	    }
	    
	    app.setReadableFileSize(cursor.getString(readableFileSizeIndex));
	    app.setPackageName(cursor.getString(packageNameIndex));
	    
	    app.setPrefix(cursor.getString(prefixIndex));
	    app.setMd5(cursor.getString(md5Index));
	    app.setUrl(cursor.getString(downPathIndex));
	    app.setFilePath(cursor.getString(filePathIndex));
	    app.setDownloadedSize(cursor.getInt(downLengthIndex));
	    app.setTotalSize(cursor.getInt(totalLengthIndex));
	    app.setStatus(cursor.getInt(statusIndex));

		  result.add(app);
	  }
	  return result;
   }
	
	/**
	 * 查询没有下载完的app
	 * @return
	 */
	public final ArrayList<DownloadTask> getDownloadingApps(){
		// Selects status 1, the downloading state, from appdownlog only; rows in appdownlog_honly
		// are read by getDownloadingHonlyApps.
		return queryAppsByStatus(1);
	}
	
	/**
	 * 查询已下载完的app
	 * @return
	 */
	public final ArrayList<DownloadTask> getFinishedApps(){
		return queryAppsByStatus(2);
	}
	
	/**
	 * 将应用程序标记为已下载完成
	 * @param id
	 */
	public final synchronized void markAppFinished(long id){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("status", 2);
		String p[] = {String.valueOf(id)};
		db.update("appdownlog", cv, "id=?", p);
		db.close();
	}
	
	/**
	 * 删除特定路径的文件下载任务
	 * @param downpath
	 */
	public final synchronized void deleteFileTasks(String downpath){
		SQLiteDatabase db = getWritableDatabase();
		// Removes both the per-thread progress rows and the file metadata for one path, as two
		// separate statements with no transaction between them.
		db.execSQL("delete from filedownlog where downpath=?", new Object[]{downpath});   //通过下载路径找到整个文件下载任务
		db.execSQL("delete from downfileinfo where downpath=?", new String[]{downpath});
		db.close();
	}
	
	/**
	 * 根据hid查询应用程序
	 * @param appHid
	 * @return
	 */
	public final synchronized DownloadTask queryAppByHid(String appHid){
		DownloadTask app = null;
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.query("appdownlog", null, "hid=?", new String[]{appHid}, null, null, null);
		ArrayList<DownloadTask> aList = toAppDownloadInfoList(cursor);   //返回DownloadTask对象数组
		cursor.close();
		db.close();
		
		// Several rows can share a hid and no ordering is given, so the row returned is whichever
		// the query yields first; null when none match.
		if(aList.size() > 0){
			app = aList.get(0);
		}
		return app;
	}
	
	/**
	 * 根据hid查询honly应用程序
	 * @param appHid
	 */
	public final synchronized DownloadTask queryHonlyAppByHid(String appHid){
		DownloadTask app = null;
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.query("appdownlog_honly", null, "hid=?", new String[]{appHid}, null, null, null);
		ArrayList<DownloadTask> aList = toAppDownloadInfoList(cursor);   //返回DownloadTask对象数组
		cursor.close();
		db.close();
		if(aList.size() > 0){
			app = aList.get(0);
		}
		return app;
	}
	
	/**
	 * 获取下载中的honly应用程序列表
	 * @return
	 */
	public final ArrayList<DownloadTask> getDownloadingHonlyApps(){
		return queryHonlyAppsByStatus(1);
	}
	
	/**
	 * 根据hid删除应用程序
	 * @param appHid
	 */
	public final synchronized void deleteAppByHid(String appHid){
		SQLiteDatabase db = getWritableDatabase();
		// Deletes every row with this hid, not just one, and leaves appdownlog_honly and the
		// filedownlog progress rows untouched.
		db.delete("appdownlog", "hid=?", new String[]{appHid});
		db.close();
	}
	
	/**
	 * 根据hid删除honly应用程序
	 * @param appHid
	 */
	public final synchronized void deleteHonlyAppByHid(String appHid){
		SQLiteDatabase db = getWritableDatabase();
		db.delete("appdownlog_honly", "hid=?", new String[]{appHid});
		db.close();
	}
}
