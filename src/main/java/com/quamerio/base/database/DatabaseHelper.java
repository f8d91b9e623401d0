/*
 * Opens the app's SQLite database through OrmLite, creating the entity tables on first open and
 * patching the schema when the version goes up. The constructor passes a raw configuration
 * resource, so OrmLite takes table definitions from that file instead of scanning annotations at
 * runtime. onCreate only creates tables that are absent, which lets onUpgrade call it again to add
 * tables that are new since the old version. Each Dao getter builds its Dao on the first call and
 * caches it in a field, so later calls on the same helper return that same object.
 */
package com.quamerio.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quamerio.base.database.entity.CacheArticle;
import com.quamerio.base.database.entity.DaoEntity;
import com.quamerio.base.database.entity.LBS_COUPON;
import com.quamerio.base.database.entity.SQEntity;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.vo.ForumListDetail;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.guoxuelian.R;

import java.sql.SQLException;

/**
 * 数据库帮助类
 *
 * 提供数据库的创建、表的创建、获得表的操作对象等
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	// 数据库名
	private static final String DATABASE_NAME =  "AppTemplate.db";
	
	// 数据库版本号
	private static final int DATABASE_VERSION = 3;
	

    /**
     * This field is static, so every helper instance in the process shares it. It keeps the
     * version-2 column addition from running twice in one process, and it is cleared again when an
     * upgrade fails.
     */
    private static boolean hasUpgrade = false;
	
	// 视频表的数据库表操作类
	private Dao<DaoEntity, Integer> videoDao = null;
	
	// LBS优惠券表的数据库表操作类
	private Dao<LBS_COUPON, Integer> lbsDao = null;
	
	// 缓存表的数据库表操作类
	private Dao<CacheArticle, Integer> cacheDao = null;
	
	// 订单表的数据库表操作类
	private Dao<ShoppingCart, Integer> ShoppingCartDao=null;
	
	// sq数据库表
	private Dao<SQEntity, Integer> SQEntityDao=null;
    private Dao<SQPageInfo, Integer> SQPageInfoDao=null;
	// 社区详情评论
	private Dao<ForumListDetail, Integer> ForumDetailCommentDao=null;
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public DatabaseHelper(Context context) {
		// Raising DATABASE_VERSION above the version stored on the device makes the framework call
		// onUpgrade with both numbers on the next open.
		super(context, DATABASE_NAME, null, DATABASE_VERSION,
				R.raw.ormlite_config);
	}

	@Override
	public void onCreate(SQLiteDatabase db,
			ConnectionSource connectionSource) {
		try {
			// 调试信息
			Log.i(DatabaseHelper.class.getName(), "onCreate");
			// 创建视频表
			TableUtils.createTableIfNotExists(connectionSource,
					DaoEntity.class);
						
			// 创建LBS优惠券表
			TableUtils.createTableIfNotExists(connectionSource,
					LBS_COUPON.class);
			
			// 创建缓存表
			TableUtils.createTableIfNotExists(connectionSource,
					CacheArticle.class);
			
			// 创建订单表
		    TableUtils.createTableIfNotExists(connectionSource,
		    		ShoppingCart.class);
		    // 社区
		    TableUtils.createTableIfNotExists(connectionSource,
		    		ForumListDetail.class);

			// createTableIfNotExists skips a table that already exists, so creating these three
			// classes a second time changes nothing.
			TableUtils.createTableIfNotExists(connectionSource, DaoEntity.class);

			TableUtils.createTableIfNotExists(connectionSource, LBS_COUPON.class);

			TableUtils.createTableIfNotExists(connectionSource, CacheArticle.class);
		    // 创建商圈表
		    TableUtils.createTableIfNotExists(connectionSource,
		    		SQEntity.class);
            // 创建商圈下二级页面缓存信息表
            TableUtils.createTableIfNotExists(connectionSource,
                    SQPageInfo.class);

		} catch (Exception e) {
			Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
			// Rethrowing aborts the open. The framework runs onCreate inside a transaction, so
			// tables created before the failure are rolled back.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Adds an integer age column to tb_DaoEntity with raw SQL. SQLite rejects a column that
	 * already exists, and that SQLException, like any other, is only printed.
	 */
	public void upgradeTable()  {
		try {
			Dao<DaoEntity, Integer> dao = getVideoDao();
			getLbsDao();
			dao.executeRaw("ALTER TABLE 'tb_DaoEntity' ADD COLUMN age INTEGER;"); //添加age 为int型
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	
	/**
	 * Failures are logged and rethrown, so a failed step aborts the upgrade and it is retried on
	 * the next open.
	 */
	@Override
	   public void onUpgrade(SQLiteDatabase db,
			   ConnectionSource connectionSource, int oldVersion, int newVersion) {
	      try {
			  Log.e("DatabaseHelper", "onUpgrade: 数据库升级");
	    	  // Only a database stored at version 2 gets the ext column on tb_shoppingcart; from
	    	  // version 1 this step is skipped. The onCreate call below adds only missing tables,
	    	  // not missing columns.
	    	  if(oldVersion == 2 && !hasUpgrade){
				  hasUpgrade = true;
	    		 db.execSQL("ALTER TABLE  tb_shoppingcart ADD COLUMN ext TEXT");
				  Log.e("DatabaseHelper", "onUpgrade: 插入一列");
	    	  }
	    	 // This runs after the column step so that any table introduced since oldVersion gets
	    	 // created. Existing tables are left as they are.
	    	 onCreate(db, connectionSource);
	      } catch (Exception e) {
			  // Clearing the flag lets a later upgrade attempt in the same process run the ALTER
			  // again.
			  hasUpgrade = false;
			  Log.e("DatabaseHelper", Log.getStackTraceString(e));
			  throw new RuntimeException(e);
	      }
	   }
	
	
	/**
	 * 获得视频表的数据库表操作
	 * 
	 * @return
	 * @throws SQLException
	 */
	public Dao<DaoEntity, Integer> getVideoDao() throws SQLException {
		// On the first call the Dao is built through OrmLite's getDao, and the field keeps it for
		// the life of this helper. The other Dao getters follow the same pattern.
		if (videoDao == null) {
			videoDao = getDao(DaoEntity.class);
		}
		return videoDao;
	}
	
	/**
	 * 获得LBS表的数据库表操作
	 * @return
	 * @throws SQLException
	 */
	public Dao<LBS_COUPON, Integer> getLbsDao() throws SQLException {
		if (lbsDao == null) {
			lbsDao = getDao(LBS_COUPON.class);
		}
		return lbsDao;
	}
	
	/**
	 * 获得订单
	 * @return
	 * @throws SQLException
	 */
	public Dao<ShoppingCart, Integer> getOrdersDao() throws SQLException{
		if(ShoppingCartDao == null){
			ShoppingCartDao = getDao(ShoppingCart.class);
		}
		return ShoppingCartDao;
	}
	
	
	public Dao<SQEntity, Integer> getSQEntityDao() throws SQLException{
		if(SQEntityDao == null){
			SQEntityDao=getDao(SQEntity.class);
		}
		return SQEntityDao;
		
	}

    public Dao<SQPageInfo, Integer> getSQPageInfoDao() throws SQLException {
        if (SQPageInfoDao == null) {
            SQPageInfoDao = getDao(SQPageInfo.class);
        }
        return SQPageInfoDao;

    }
	
	/**
	 * 获得社区评论
	 * @return
	 * @throws SQLException
	 */
	public Dao<ForumListDetail, Integer> getForumDetailCommentDao() throws SQLException{
		if(ForumDetailCommentDao==null){
			ForumDetailCommentDao=getDao(ForumListDetail.class);
		}
		return ForumDetailCommentDao;
	}
	/**
	 * 获得缓存表
	 * @return
	 * @throws SQLException
	 */
	public Dao<CacheArticle, Integer> getCacheDao() throws SQLException{
		if(cacheDao==null){
			cacheDao=getDao(CacheArticle.class);
		}
		return cacheDao;
	}

	// 关闭数据库
	@Override
	public void close() {
		// Releases the connection through OrmLite. The cached Dao fields keep their values.
		super.close();
	}

}
